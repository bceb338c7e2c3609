/*
 * Launches the bank-card payment as a web page. startWaitingActivity builds a PayRequest from the
 * cached pay-type selection, this executor's orders and the session's user token. ParametersUtils
 * then turns that request into a query string plus headers. PayWebViewActivity is started with the
 * pay URL and those headers, and that activity reports the outcome back through the executor's
 * dispatch methods.
 */
package com.synerel.sdk.pay.otherpay.bankcard;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.manager.api.PayApi;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.otherpay.OtherPayExecutor;
import com.synerel.sdk.pay.ui.activity.PayWebViewActivity;

import java.util.HashMap;

public class BankCardExecutor extends OtherPayExecutor {

	public BankCardExecutor(Context context, PayTypeSelectModel payTypeSelectModel, ExecutePayModel executePayParam,
			ExecutePayCallback callback) {
		super(context, payTypeSelectModel, executePayParam, callback);
	}

	@Override
	public boolean startWaitingActivity() {
		// The selection is read from the shared cache, not from the model given to the
		// constructor, so the cache must already hold a non-null model, and outside the WeiBao
		// branch a non-null bank.
		PayTypeSelectModel payTypeSelectModel = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
		// NEW_TASK is added because mContext need not be an Activity.
		Intent it = new Intent(mContext, PayWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PayRequest payRequest = new PayRequest();
		payRequest.orders = mExecutePayParam.orders;
		// WeiBao uses the fixed operate constant and the network pay type; any other selection
		// pays through "wap" with the chosen bank's pay type and id.
		if (payTypeSelectModel.isWeiBao()) {
			payRequest.operate = PayConstants.OPERATE;
			payRequest.payType = payTypeSelectModel.getPayTypeForNetwork();
		} else {
			payRequest.operate = "wap";
			payRequest.payType = payTypeSelectModel.bank.payType;
			payRequest.bankId = payTypeSelectModel.bank.bankId;
		}
		payRequest.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
		payRequest.clientType = PayConstants.CLIENTTYPE;
		payRequest.appName = PayConstants.APPNAME;
		payRequest.appVersion = PayConstants.APP_VERSION;
		payRequest.marsCid = PayUtils.getMid(mContext);
		// The user secret travels as a request header, not in the URL; PayWebViewActivity hands
		// this map to WebView.loadUrl.
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("usersecret", InternalModuleRegister.getSession().getUserEntity()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(payRequest,headerMap);
		it.putExtra("data", PayApi.getPayUrl() + mParams.getReqURL());
		it.putExtra("header", mParams.getHeaderMap());
		mContext.startActivity(it);
		return true;
	}

	@Override
	public void execute() {
	}
}
