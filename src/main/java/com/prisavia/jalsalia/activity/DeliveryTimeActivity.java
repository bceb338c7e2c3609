/*
 * Lets the user pick one of three delivery-time options and hands the choice back to the calling
 * activity. Each row finishes the activity with result code 22 and an intent. The intent's action
 * names the option, and its "anytime" extra holds the text to display.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.vipclub.VipclubPaymentActivity;

public class DeliveryTimeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout pay1;
	private LinearLayout pay2;
	private LinearLayout pay3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_time);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.tv_titlle);
		title.setText("收货时间");

		pay1 = (LinearLayout) findViewById(R.id.pay_1);
		pay2 = (LinearLayout) findViewById(R.id.pay_2);
		pay3 = (LinearLayout) findViewById(R.id.pay_3);
		pay1.setOnClickListener(this);
		pay2.setOnClickListener(this);
		pay3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_1:
			Intent intent_any = new Intent();
			// The action string lets the caller tell the options apart without comparing the
			// display text.
			intent_any.setAction("anytime_day");
			intent_any.putExtra("anytime", "送货时间不限");
			intent_any.setClass(DeliveryTimeActivity.this,
					VipclubPaymentActivity.class);
			// setResult comes before finish so the result is delivered when the activity closes.
			setResult(22, intent_any);
			finish();
			break;
		case R.id.pay_2:
			Intent intent_week = new Intent();
			intent_week.setAction("week_day");
			intent_week.putExtra("anytime", "只双休，节假（工作日不送）");
			intent_week.setClass(DeliveryTimeActivity.this,
					VipclubPaymentActivity.class);
			setResult(22, intent_week);
			finish();
			break;
		case R.id.pay_3:
			Intent intent_work = new Intent();
			intent_work.setAction("work_day");
			intent_work.putExtra("anytime", "只工作日（双休，节假不送）");
			intent_work.setClass(DeliveryTimeActivity.this,
					VipclubPaymentActivity.class);
			setResult(22, intent_work);
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed and finishes with no result set, so the caller receives the default
		// cancelled result. Other keys return false without calling super, so this method handles
		// only Back.
		case KeyEvent.KEYCODE_BACK:
			DeliveryTimeActivity.this.finish();
			return true;
		}
		return false;
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// Echoes the action code as its data.
		return action;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {

	}

	@Override
	public void onException(int action, Exception exception, Object... params) {

	}

	@Override
	protected void onDisplay(String callerName, Activity caller,
			Object... params) {

	}

	@Override
	protected void onLeave(String callerName, Activity caller,
			Object... params) {

	}

}
