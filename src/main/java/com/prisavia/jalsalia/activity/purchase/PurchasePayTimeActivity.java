/*
 * Lets the user pick one of three delivery-time options, returns it as result code 22 with an
 * action name and an "anytime" label, and closes.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

/**
 * 送货时间选择
 *
 */
public class PurchasePayTimeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout pay1;
	private LinearLayout pay2;
	private LinearLayout pay3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_pay_time);
		initView();
	}

	private void initView() {
		pay1 = (LinearLayout) findViewById(R.id.pay_1);
		pay2 = (LinearLayout) findViewById(R.id.pay_2);
		pay3 = (LinearLayout) findViewById(R.id.pay_3);
		/**
		 * 设置点击监听
		 */
		pay1.setOnClickListener(this);
		pay2.setOnClickListener(this);
		pay3.setOnClickListener(this);
	}

	/**
	 * 重写onClick方法
	 */
	@Override
	public void onClick(View view) {
		Intent intent_any = new Intent();
		switch (view.getId()) {
		case R.id.pay_1:
			// Each option sets its own action and the label shown to the user.
			intent_any.setAction("anytime_day");
			intent_any.putExtra("anytime", "送货时间不限");
			break;
		case R.id.pay_2:
			intent_any.setAction("week_day");
			intent_any.putExtra("anytime", "只双休，节假（工作日不送）");
			break;
		case R.id.pay_3:
			intent_any.setAction("work_day");
			intent_any.putExtra("anytime", "只工作日（双休，节假不送）");
			break;
		}
		intent_any.setClass(PurchasePayTimeActivity.this,
				PurchasePaymentActivity.class);
		// Result code 22 carries the chosen option back to the calling screen.
		setResult(22, intent_any);
		finish();

	}

	/**
	 * 重写onKeyDown方法
	 */
	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the screen without calling setResult.
			finish();
			return true;
		}
		return false;
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// Returns the action unchanged. This screen makes no requests.
		return action;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {

	}

	@Override
	public void onException(int action, Exception exception, Object... params) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onDisplay(String callerName, Activity from, Object... params) {

	}

	@Override
	protected void onLeave(String callerName, Activity to, Object... params) {

	}
}
