/*
 * Shows a static page explaining why an order merge failed. Its title comes from a string
 * resource, and the back button simply closes the screen. It does no network work, so the
 * base-activity callbacks are empty.
 */
package com.prisavia.jalsalia.newactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

public class MergeFailReasonActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_fail_reason);
		((TextView)findViewById(R.id.orderTitle)).setText(getString(R.string.order_merge_fail_title));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {

	}

	@Override
	public void onException(int action, Exception exception, Object... params) {

	}

}
