/*
 * Shows return instructions for one order. Rule lines come from the ReturnData extra and are
 * rendered in onCreate; the return address is fetched for the order_sn extra. onCreate shows the
 * progress dialog, builds the views and creates the Handler, then starts GetReturnAddressAsynTask,
 * which calls OrderService.getReturnAddress with the user token. onPostExecute sends
 * REQUEST_SUSSCE_CODE with the ReturnAddress when its code is 1, and otherwise REQUEST_FAIL_CODE
 * with the server message or a network-error string. The Handler dismisses the dialog and either
 * fills the address views or shows a toast; the onConnection, onProcessData and onException
 * overrides do nothing.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavUserActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.ReturnData;
import com.jalsalia.sdk.middleware.service.OrderService;
import com.jalsalia.sdk.middleware.service.ReturnAddress;

import java.util.ArrayList;

/**
 * 退货说明
 */
public class ReturnGoldActivity extends MultiNavUserActivity {
	private TextView mReturnNameTv;
	private TextView mReturnPostTv;
	private TextView mReturnPhoneTv;
	private TextView mReturnEmailTv;
	private TextView mReturnAddressTv;
	private LinearLayout mRuleLl;
	private LinearLayout mRuleItemLl;
	private String order_sn;
	/**
	 * May be null, in which case the rule section is left as the layout defines it.
	 */
	private ReturnData returnData;
	
	/**
	 * Message codes used between GetReturnAddressAsynTask and the Handler.
	 */
	private final int REQUEST_SUSSCE_CODE = 1;
	private final int REQUEST_FAIL_CODE = 0;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_gold);
		order_sn = getIntent().getStringExtra("order_sn");
		returnData = (ReturnData) getIntent().getSerializableExtra("return_data");
		SimpleProgressDialog.show(ReturnGoldActivity.this);
		initViews();
		// Must run before the task starts, because onPostExecute sends its result through this
		// handler.
		initHandler();
		new GetReturnAddressAsynTask().execute(0);
	}
	
	private void initHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				SimpleProgressDialog.dismiss();
				// Only the success message updates the views. A failure message, whether server
				// text or network error, is shown as a toast.
				switch (msg.what) {
				case REQUEST_SUSSCE_CODE:
					ReturnAddress returnAddress = (ReturnAddress) msg.obj;
					// On success, getResult() and its address are used without null checks.
					setData(returnAddress.getResult().getAddress());
					break;
				default:
					// For a failure code, msg.obj is a String: either the server message or the
					// network-error text.
					ToastUtils.show(ReturnGoldActivity.this, (String) msg.obj);
					break;
				}
			};
		};
	}

	/**
	 * Fills the address fields and makes the phone number open the dialer when tapped.
	 */
	private void setData(final ReturnAddress.Address address){
		mReturnNameTv.setText(address.getConsignee());
		mReturnPostTv.setText(address.getCode());
		
		mReturnPhoneTv.setText(address.getTel());
		mReturnPhoneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The dialer opens only when Utils.isCanUseSim passes; exceptions while
					// dialing are caught and printed.
					if(Utils.isCanUseSim(ReturnGoldActivity.this)){
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + address.getTel()));
						startActivity(intent);
					}else{
						ToastUtils.show(ReturnGoldActivity.this, "SIM卡不可用");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mReturnEmailTv.setText(address.getEmail());
		// Renders the label prefix in colour #474747 via Html.fromHtml; the address text after it
		// is parsed as HTML too.
		mReturnAddressTv.setText(Html.fromHtml("<font color=\"#474747\">退货地址："+ "</font>" + address.getAddress()));	
	}
	
	/**
	 * 初始化头部数据
	 */
	private void initHeader(){
		((TextView) findViewById(R.id.vipheader_title)).setText("退货说明");
		View leftBtn = findViewById(R.id.btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initViews(){
		initHeader();
		mReturnNameTv = (TextView) findViewById(R.id.return_name_tv);
		mReturnPostTv = (TextView) findViewById(R.id.return_post_tv);
		mReturnPhoneTv = (TextView) findViewById(R.id.return_phone_tv);
		// Underlines the phone text, which setData makes clickable.
		mReturnPhoneTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mReturnEmailTv = (TextView) findViewById(R.id.return_email_tv);
		mReturnAddressTv = (TextView) findViewById(R.id.return_address_tv);
		
		mRuleLl = (LinearLayout) findViewById(R.id.rule_ll);
		mRuleItemLl  = (LinearLayout) findViewById(R.id.rule_item_ll);
		
		if(returnData != null){
			ArrayList<String> return_rules = returnData.getReturn_rules();
			// getReturn_rules is used without a null check; an empty list hides the whole rule
			// section.
			if (!return_rules.isEmpty()) {
				LayoutInflater inflater = getLayoutInflater();
				for (int i = 0; i < return_rules.size(); i++) {
					String item = return_rules.get(i);
					// Strips one trailing CRLF, e.g. "a\r\n\r\n" becomes "a\r\n" and "a\r\n"
					// becomes "a".
					if(item.endsWith("\r\n")){
						item = item.substring(0, item.lastIndexOf("\r\n"));
					}
					TextView textView = (TextView) inflater.inflate(R.layout.return_rule_item, null);
					textView.setText("● "+item);
					
					// Only the last rule is coloured personal_phone_color; with three rules, index
					// 2 gets it.
					if(i == (return_rules.size()-1)){
						textView.setTextColor(getResources().getColor(R.color.personal_phone_color));
					}
					mRuleItemLl.addView(textView);
				}
				
			}else{
				mRuleLl.setVisibility(View.GONE);
			}
		}
	}

	private class GetReturnAddressAsynTask extends AsyncTask<Object, Void, Object>{
		
		@Override
		protected Object doInBackground(Object... params) {
			// Exceptions are printed and null is returned, which onPostExecute reports as a
			// network error.
			ReturnAddress address = null;
			try {
				OrderService orderService = new OrderService(ReturnGoldActivity.this);
				address = orderService.getReturnAddress(PreferencesUtils.getUserToken(ReturnGoldActivity.this),order_sn);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return address;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(result != null){
				ReturnAddress returnAddress = (ReturnAddress) result;
				if(returnAddress.getCode() == 1){
					handler.sendMessage(handler.obtainMessage(REQUEST_SUSSCE_CODE,returnAddress));
				}else{
					handler.sendMessage(handler.obtainMessage(REQUEST_FAIL_CODE,returnAddress.getMsg()));
				}
				
			}else{
				handler.sendMessage(handler.obtainMessage(REQUEST_FAIL_CODE,"网络错误"));
			}
		}
	}
	
	
	@Override
	public Object onConnection(int action, Object... param) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object resultObj, Object... param) {
	}

	@Override
	public void onException(int action, Exception e, Object... param) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes directly and consumes the event; other keys go to the superclass.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
