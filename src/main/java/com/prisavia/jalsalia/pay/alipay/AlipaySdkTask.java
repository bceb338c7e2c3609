/*
 * Pays through the bundled Alipay SDK PayTask in one async step. pay() shows a progress dialog and
 * starts ALIPAYSDK_ACTION. Its request step loads an access token into mAccessToken and fetches
 * the order configuration with pay type 108. alipayResponse then validates the configuration,
 * builds the SDK order string and starts PayTask. PayTask's listener maps success or failure onto
 * the IPayCallback.
 */
package com.prisavia.jalsalia.pay.alipay;

import android.app.Activity;
import android.content.Context;

import com.alipay.android.app.pay.PayTask;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.pay.base.BasePayTask;
import com.prisavia.jalsalia.pay.base.IPayCallback;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.AlipayResult;

/**
 * 钱LP WAP 支付接口和APP支付接口分离
 * 
 */
public class AlipaySdkTask extends BasePayTask {
	private static final int ALIPAYSDK_ACTION = 1;
	private Context mContext;
	private IPayCallback payCallback;
	private String mOrders;
	private String mAccessToken;
	private String mPayId;

	public AlipaySdkTask(Context context, IPayCallback payCallBack,
			String orders, String pay_id) {
		this.mContext = context;
		this.mOrders = orders;
		this.payCallback = payCallBack;
		this.mPayId = pay_id;
	}

	

	@Override
	public void pay() {
		SimpleProgressDialog.show(mContext,
				mContext.getString(R.string.dialog_paying));
		async(ALIPAYSDK_ACTION);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case ALIPAYSDK_ACTION:
			result = alipayRequest();
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case ALIPAYSDK_ACTION:
			alipayResponse(data);
			break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {

	}

	@Override
	public void onCancel(int action, Object... params) {
	}

	private AlipayResult alipayRequest() {
		// mAccessToken is written here and read in alipayResponse, so the request step has to
		// finish before the response is handled.
		mAccessToken = AlipayUtils.getAlipayAccessToken(mContext);
		AlipayResult alipay = AlipayUtils.getAlipayConfig(mContext, mOrders,
				108, mPayId);
		return alipay;
	}

	private void alipayResponse(Object data) {
		AlipayResult alipay = null;
		// A failed configuration fetch yields null from getAlipayConfig, which lands here as a
		// failure.
		if (data == null || !(data instanceof AlipayResult)) {
			callResult(false);
			return;
		} else {
			alipay = (AlipayResult) data;
		}
		// A configuration without partner, or without both seller and seller_id, is rejected with
		// a dialog.
		if (!AlipayUtils.checkPartnerInfo(alipay)) {
			callResult(false);
			BaseHelper.showDialog(mContext, "缺少partner或者seller!");
			return;
		}

		AlipayUtils.isMobile_spExist(mContext);

		String orderInfo = AlipayUtils.getAlipaySdkOrderInfo(alipay,
				mAccessToken);

		if (orderInfo != null) {
			try {				
				// mContext must be an Activity; a ClassCastException here is caught below and
				// reported as failure.
				PayTask payTask =new PayTask((Activity)mContext,new PayTask.OnPayListener() {					
					@Override
					public void onPaySuccess(Context context, String resultStatus,
							String memo, String result) {
						callResult(true);
					}
					
					@Override
					public void onPayFailed(Context context, String resultStatus, String memo,
							String result) {
						callResult(false);						
					}
				});				
				payTask.pay(orderInfo);				
			} catch (Exception e) {
				callResult(false);	
				ToastUtils.show(mContext, "Failure calling remote service");
			}
		}
	}

	private void callResult(boolean isSuccess) {
		if (payCallback != null) {
			if (isSuccess) {
				payCallback.payCallSuceed();
			} else {
				payCallback.payCallError();
			}
		}
	}
}
