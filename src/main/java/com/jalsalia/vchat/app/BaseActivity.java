/*
 * Base for the support-chat screens. A subclass calls init from onCreate, which sets the layout,
 * binds the title text and the back button, then runs initViews before initData so views are found
 * before data fills them.
 */
package com.jalsalia.vchat.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.vchat.R;

/**
 * 客服页面的基类：布局带标题栏(返回按钮和标题)，先initViews再initData.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected TextView titleTv;

	protected void init(int layoutId, Bundle savedInstanceState) {
		setContentView(layoutId);
		titleTv = (TextView) findViewById(R.id.vchat_title);
		findViewById(R.id.vchat_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
		initViews();
		initData();
	}

	protected abstract void initViews();

	protected abstract void initData();

	protected void onBackClick() {
		finish();
	}

	protected void finishWithoutAnim() {
		finish();
		// Zero animations make the Activity close with no exit transition.
		overridePendingTransition(0, 0);
	}
}
