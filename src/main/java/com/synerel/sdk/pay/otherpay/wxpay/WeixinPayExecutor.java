/*
 * Executor for the Weixin payment: startWaitingActivity opens WeixinPayActivity, and execute only
 * copies this payment's orders into the shared WeixinPayParamsCacheBean.
 */
package com.synerel.sdk.pay.otherpay.wxpay;

import android.content.Context;

import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;
import com.synerel.sdk.pay.otherpay.OtherPayExecutor;
import com.synerel.sdk.pay.ui.activity.WeixinPayActivity;

public class WeixinPayExecutor extends OtherPayExecutor {

	public WeixinPayExecutor(Context context, PayTypeSelectModel payTypeSelectModel, ExecutePayModel executePayParam,
			ExecutePayCallback callback) {
		super(context, payTypeSelectModel, executePayParam, callback);
	}

	@Override
	public boolean startWaitingActivity() {
		WeixinPayActivity.startMe(mContext);
		return true;
	}

	@Override
	public void execute() {
		// The cache is a singleton, so a later payment overwrites the orders of an earlier one.
		WeixinPayParamsCacheBean.getInstance().orders = mExecutePayParam.orders;
	}
}
