/*
 * Shows bank pay channels in two tabs, credit and debit. onDisplay shows a spinner and starts task
 * 12, onConnection fetches the channel list through PayChannelService, and onProcessData keeps it
 * in channelResult, fills the adapter with the credit list and highlights the left tab. After
 * that, tab clicks swap the adapter's list and swap the two tabs' backgrounds and text colors;
 * taps before the data arrives do nothing.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.model.PayChannelListResult;
import com.ralvevo.jalsalia.manage.service.PayChannelService;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.synerel.sdk.cart.common.view.NoScrollListView;
import com.ralvevo.jalsalia.view.adapter.BankListAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

public class BankListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The adapter is attached only after the first successful load, so the list stays empty until
	 * then.
	 */
	private NoScrollListView listView;
	BankListAdapter adapter;
	private TextView payTagView;
	private TextView receiveTagView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_list);
		listView = (NoScrollListView) findViewById(R.id.listView);
		payTagView = (TextView) findViewById(R.id.readyPayTag);
		receiveTagView = (TextView) findViewById(R.id.readyReceiveTag);
		adapter = new BankListAdapter(this);
		findViewById(R.id.readyPayTag).setOnClickListener(this);
		findViewById(R.id.readyReceiveTag).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		listView.setOnItemClickListener(new BankItemClickListener(this));
	}

	@Override
	public Object onConnection(int taskCode, Object... param)
			throws Exception {
		// Unknown task codes return null, which onProcessData ignores.
		PayChannelListResult originalList = null;
		switch (taskCode) {
		case 12: {
			originalList = new PayChannelService().getPayChannel();
			break;
		}
		default:
			break;
		}
		return originalList;
	}

	@Override
	public void onProcessData(int taskCode, Object result, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (taskCode) {
		case 12: {
			// A null result leaves the screen unchanged apart from dismissing the spinner.
			if(result!=null){
				channelResult = (PayChannelListResult) result;
				adapter.setList(channelResult.getCredit());
				listView.setAdapter(adapter);
				this.listView.setVisibility(View.VISIBLE);
				this.payTagView.setBackgroundResource(R.drawable.vp_btn_bank_msg_touch_left);
				this.payTagView.setTextColor(getResources().getColor(R.color.app_text_white));
				this.receiveTagView.setBackgroundResource(R.drawable.vp_btn_bank_msg_normal_right);
				this.receiveTagView.setTextColor(getResources().getColor(R.color.app_text_black_new));
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onException(int taskCode, Exception e, Object... param) {
		// Only dismisses the spinner; a failed load shows no message.
		SimpleProgressDialog.dismiss();
	}

	@Override
	protected void onDisplay(String className, Activity activity,
			Object... params) {
		SimpleProgressDialog.show(this);
		async(12, new Object[]{});
		
	}

	/**
	 * Null until task 12 succeeds; both tab handlers test it before switching lists.
	 */
	private PayChannelListResult channelResult;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
		  goBack();
			break;
		
		case R.id.readyPayTag:
			// Left tab: shows the credit list, highlights the left tab with white text and sets
			// the right tab to normal.
			if(channelResult!=null){
				adapter.setList(channelResult.getCredit());
				payTagView.setBackgroundResource(R.drawable.vp_btn_bank_msg_touch_left);
				payTagView.setTextColor(getResources().getColor(R.color.app_text_white));
				receiveTagView.setBackgroundResource(R.drawable.vp_btn_bank_msg_normal_right);
				receiveTagView.setTextColor(getResources().getColor(R.color.app_text_black_new));
			}			
			break;
		case R.id.readyReceiveTag:
			if(channelResult!=null){
				// Right tab: shows the debit list and moves the highlight and white text to the
				// right tab.
				adapter.setList(channelResult.getDebit());
				payTagView.setBackgroundResource(R.drawable.vp_btn_bank_msg_normal_left);
				payTagView.setTextColor(getResources().getColor(R.color.app_text_black_new));
				receiveTagView.setBackgroundResource(R.drawable.vp_btn_bank_msg_touch_right);
				receiveTagView.setTextColor(getResources().getColor(R.color.app_text_white));
			}
			break;

		default:
			break;
		}
	}

}
