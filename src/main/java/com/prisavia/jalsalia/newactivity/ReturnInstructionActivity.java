/*
 * Shows the static return instructions, records a page visit on each start, and opens the same two
 * help dialogs as the return detail screen; its async callbacks do nothing.
 */
package com.prisavia.jalsalia.newactivity;

import android.os.Bundle;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.jalsalia.sdk.viplog.CpPage;

public class ReturnInstructionActivity extends BaseActivity implements View.OnClickListener {

	private CpPage lp_page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_instruction);
		if (lp_page == null) {
			lp_page = new CpPage("page_te_reject_instruction");
		}
		findViewById(R.id.setp5_help).setOnClickListener(
				ReturnInstructionActivity.this);
		findViewById(R.id.setp3_help).setOnClickListener(
				ReturnInstructionActivity.this);
		findViewById(R.id.btn_back).setOnClickListener(
				ReturnInstructionActivity.this);
	}

	@Override
	protected void onStart() {
		// Entered on every onStart, so coming back to the screen records another visit.
		CpPage.enter(lp_page);
		super.onStart();
	}
	
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// This screen starts no background work, so the callbacks below have nothing to handle.
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {


	}

	@Override
	public void onException(int action, Exception exception, Object... params) {


	}

	@Override
	public void onClick(View v) {
		// Back finishes without setting a result; the help icons only show dialogs and keep the
		// screen open.
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.setp3_help:
			showDialog(getString(R.string.return_info_goods_title),
					getString(R.string.return_info_goods_content), null, true);
			break;
		case R.id.setp5_help:
			showDialog(getString(R.string.return_info_account_title),
					getString(R.string.return_info_account_content), null, true);
			break;

		default:
			break;
		}
	}
}
