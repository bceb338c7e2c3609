package com.brilavia.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brilavia.third.InitInfo;

/**
 * Starts a card payment for a merchant's app: hands the order to the card-pay screens and opens
 * the choice of pay way. The merchant's screen reads the result state when it comes back; the
 * card-pay service is a stand-in that declines (unnamed.ApiClient), so it stays unpaid.
 */
public class MyMainActivity {

	/** Paying for goods. */
	public static final int PRODUCT = 1;

	private static boolean resultState;

	public MyMainActivity(Activity activity, Class<?> returnClass, View anchor, InitInfo info, String merchantId,
			String url, int port, int mode) {
		OrderInfo.merchantName = info.merchantName;
		OrderInfo.description = info.productName;
		OrderInfo.amount = info.unitPrice;
		OrderInfo.totalAmount = info.amount;
		OrderInfo.payAmount = info.amount;
		OrderInfo.date = info.date;
		OrderInfo.orderNumber = info.orderId;
		OrderInfo.merchantOrderId = info.orderId;
		BindParams.merchantCode = merchantId;
		BindParams.merchantName = info.merchantName;
		BindParams.orderId = info.orderId;
		BindParams.orderInfo = info.productName;
		BindParams.amount = info.amount;
		BindParams.amountText = info.amount;
		// The banks the merchant supports are not known yet: none.
		MerchantInfo.supportedBanks = "";
		BindParams.supportedBanks = "";
		SessionData.supportedBankIds = "";
		resultState = false;
		activity.startActivity(new Intent(activity, BrilaviaPayMoneyWayActivity.class));
	}

	public static boolean getResultState() {
		return resultState;
	}

	public static void setResultState(boolean state) {
		resultState = state;
	}
}
