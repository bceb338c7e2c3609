/*
 * Runs a pending OtherPayExecutor without a layout of its own. initData takes the current
 * executor, binds itself as the UI callback and calls execute; if there is no current executor it
 * finishes at once. onPayExecutorCallback closes the activity, and onDestroy unbinds the callback
 * again.
 */
package com.synerel.sdk.pay.otherpay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.otherpay.CallbackForUI;
import com.synerel.sdk.pay.otherpay.OtherPayExecutor;

public class OtherPayActivity extends BaseActivity implements CallbackForUI {

	protected OtherPayExecutor mExecutor;
	/**
	 * Set just before execute runs; subclasses such as AliPayActivity read it to block the back
	 * key.
	 */
	protected boolean mIsExecuted;

	public static void startMe(Context mContext) {
		Intent it = new Intent(mContext, OtherPayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(it);
	}

	@Override
	protected int provideLayoutResId() {
		return 0;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mExecutor = OtherPayExecutor.getCurrentOtherPayExecutor();
		if (mExecutor == null) {
			finish();
		} else {
			mExecutor.bindCallbackForUI(this);
			executeOtherPay();
		}
	}

	protected void executeOtherPay() {
		mIsExecuted = true;
		mExecutor.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		doOnDestroy();
	}

	protected void doOnDestroy() {
		if (mExecutor != null) {
			mExecutor.bindCallbackForUI(null);
		}
	}

	@Override
	public void onPayExecutorCallback() {
		finish();
	}

	@Override
	public boolean canFragmentControlSDKTitleBar() {
		return false;
	}

}
