/*
 * Shows the agreement layout, and the title bar's left item closes the screen.
 */
package com.jalsalia.vshhc.sdk.account.activity;

import android.os.Bundle;
import android.view.View;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;

/**
 * 协议界面
 * 
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain titlebar_left_tv, or the next line fails on a null view.
		setContentView(R.layout.activity_agreement);
		findViewById(R.id.titlebar_left_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
