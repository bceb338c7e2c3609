/*
 * Collects bank card details for an order and asks for confirmation before they are submitted.
 * initViews reads the order amount and order number from the intent and shows them. initListeners
 * hooks the submit button to an IvrButtonClickListener that is given this activity. submit checks
 * the four input fields in a fixed order and, when all are filled, opens a ConfirmDialog with an
 * IvrConfirmListener. The back key sets result code 88 and closes the screen.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.view.ConfirmDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.purchase.PurchasePaymentActivity;

//网银提交界面
public class IVRofActivity extends Activity {

	private TextView cardNoView;
	// 银行卡卡号――用户输入
	private TextView amountView;
	// 订单金额

	private TextView cardHolderNameView;
	// 银行卡卡主姓名――用户输入

	private TextView valueView;
	// 用户输入

	private TextView cardHolderIdView;
	// 银行卡卡主证件号码――用户输入

	private TextView externalRefNumberView;
	// 所订的订单号

	private Button submitButton;
	// 提交按钮

	String cardNo;
	String cardHolderName;
	String value;
	String cardHolderId;
	String orderSn;
	String orderIntent;
	double orderMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ivr);
		initViews();
		initListeners();
	}

	private void initViews() {
		cardNoView = (TextView) findViewById(R.id.cardNo);
		amountView = (TextView) findViewById(R.id.amount);
		cardHolderNameView = (TextView) findViewById(R.id.cardHolderName);
		valueView = (TextView) findViewById(R.id.value);
		cardHolderIdView = (TextView) findViewById(R.id.cardHolderId);
		externalRefNumberView = (TextView) findViewById(R.id.externalRefNumber);
		submitButton = (Button) findViewById(R.id.ivrButton);

		// Defaults to 0.0 when "OrderMoneyofIvr" is absent, so the amount then shows as "0.0".
		this.orderMoney=this.getIntent().getDoubleExtra("OrderMoneyofIvr", 0.0);
		this.orderSn=this.getIntent().getStringExtra("OrderSnofIvr");
		amountView.setText(String.valueOf(orderMoney));	
		externalRefNumberView.setText(orderSn);
	}

	private void initListeners() {
		submitButton.setOnClickListener(new IvrButtonClickListener(this));
	}

	/**
	 * Re-reads and trims all four fields into instance fields on each call, before any check runs.
	 */
	final void submit(){
		cardNo = cardNoView.getText().toString().trim();
		cardHolderName = cardHolderNameView.getText().toString().trim();
		value = valueView.getText().toString().trim();
		cardHolderId = cardHolderIdView.getText().toString().trim();
		// Only the first empty field, in the order card number, value, holder name, holder id,
		// gets focus and a toast; with both card number and id empty, only the card-number message
		// appears.
		if (cardNo.equals("")) {
			cardNoView.requestFocus();
			ToastUtils.show(this, this.getResources().getString(
					R.string.IVRofcardNoNull));
		} else if (value.equals("")) {
			valueView.requestFocus();
			ToastUtils.show(this, this.getResources().getString(
					R.string.IVRofvalueNull));
		}else if (cardHolderName.equals("")) {
			cardHolderNameView.requestFocus();
			ToastUtils.show(this, this.getResources().getString(
					R.string.IVRofcardHolderNameNull));
		} else if (cardHolderId.equals("")) {
			cardHolderIdView.requestFocus();
			ToastUtils.show(this, this.getResources().getString(
					R.string.IVRofcardHolderIdNull));
		} else {
			ConfirmDialog dialog=new ConfirmDialog(this, "尊敬的用户，现提交您的银行卡信息，请确定！",new IvrConfirmListener(this));
			dialog.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}

	/**
	 * 监听返回按键并作出处理
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			if (CommonUtils
					.isEmpty(getIntent().getStringExtra("OrderIntentofIvr"))) {
				intent.setClass(this, PurchasePaymentActivity.class);				
			} else {
				intent.setClass(this, PurchasePaymentActivity.class);			
			}
			// The caller receives result code 88 with an intent that carries no extras.
			setResult(88, intent);
			this.finish();
			break;
		default:
			break;

		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}


}
