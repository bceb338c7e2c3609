/*
 * OtherPayActivity started as a new task; it ignores the back key once the payment has been
 * executed, so the user cannot leave mid-payment.
 */
package com.synerel.sdk.pay.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.pay.otherpay.ui.activity.OtherPayActivity;

public class AliPayActivity extends OtherPayActivity {

	public static void startMe(Context mContext) {
		Intent it = new Intent(mContext, AliPayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(it);
	}

	@Override
	public void onBackPressed() {
		if (!mIsExecuted) {
			super.onBackPressed();
		}
	}
}
