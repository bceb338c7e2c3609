/*
 * Lets the user enter an invoice name and returns it to the purchase flow. When the screen is
 * entered from PurchasePaymentActivity, onDisplay pre-fills the field from a single passed
 * parameter, focuses it and forces the soft keyboard open. onLeave hides the keyboard again.
 * Submitting logs whether a name was given, sets result code 44 with the name under "ivoiceName",
 * and goes back with the name. Closing goes back with the last stored name and sets no result.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralvevo.jalsalia.util.log.CpEvent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.purchase.PurchasePaymentActivity;

/**
 * 
 * 发票信息填写页面
 * 
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

	private EditText usernameInput;

	/**
	 * Holds the last submitted text or the value passed into onDisplay; the close button passes it
	 * back unchanged.
	 */
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_invoice);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
		this.usernameInput = (EditText) this.findViewById(R.id.username);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register:
			username = this.usernameInput.getText().toString();
			// The text is not trimmed, so whitespace-only input counts as a name and is logged as
			// "yes".
			if (username == null || username.equals("")) {
				CpEvent.trig("active_tuan_submit_invoice", "否", false);
			} else {
				CpEvent.trig("active_tuan_submit_invoice", "是", true);
			}
			// The result is set before goBack so that it is already in place when this screen is
			// left.
			setResult(44, new Intent().putExtra("ivoiceName", username));
			this.goBack(username);
			break;
		case R.id.btn_close:
			this.goBack(username);
			break;

		}

	}

	@Override
	public Object onConnection(int taskId, Object... params) throws Exception {
		return taskId;
	}

	@Override
	public void onProcessData(int taskId, Object result, Object... params) {
	}

	@Override
	public void onException(int taskId, Exception e, Object... params) {
	}

	@Override
	protected void onDisplay(String fromPage, Activity fromActivity,
			Object... params) {
		// Only arrivals from PurchasePaymentActivity pre-fill the field and open the keyboard;
		// equals is called on fromPage, so it must not be null.
		if (fromPage.equals(PurchasePaymentActivity.class.getName())) {

			// Exactly one parameter is taken as the name; zero or several leave the field as it
			// is.
			if (params != null && params.length == 1) {
				username = (String) params[0];
				usernameInput.setText(username);
			}
			usernameInput.setFocusable(true);
			usernameInput.setFocusableInTouchMode(true);
			usernameInput.requestFocus();

			InputMethodManager inputManager = (InputMethodManager) this.getHostActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which onLeave does.
			inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		}
	}

	@Override
	protected void onLeave(String toPage, Activity toActivity,
			Object... params) {
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(
				usernameInput.getWindowToken(), 0);
		super.onLeave(toPage, toActivity, params);
	}
}
