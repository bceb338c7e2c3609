/*
 * Starts a WeChat payment for one order. pay() shows a progress dialog and passes WX_ACTION to the
 * base task's async call. onConnection asks PayOrderService for signed WeChat parameters and
 * builds a PayReq from them. onProcessData closes the dialog and either sends that request to
 * WeChat or reports an error through the callback. The IWXAPI made in onConnection is kept in a
 * field for onProcessData, so the two must run in that order; the CpEvent started in the first is
 * closed in the second.
 */
package com.prisavia.jalsalia.pay.wxpay;

import android.content.Context;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.pay.base.BasePayTask;
import com.prisavia.jalsalia.pay.base.IPayCallback;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalsalia.sdk.middleware.model.WXRespResult;
import com.jalsalia.sdk.middleware.model.WXResult;
import com.jalsalia.sdk.middleware.service.PayOrderService;
import com.jalsalia.sdk.viplog.CpEvent;

public class WXPayTask extends BasePayTask {
	
	private Context mContext;
	private IPayCallback mPayCallBack;
	private String mOrders,mPayId;
	/**
	 * Set only when the server reports success; onProcessData treats null here as failure.
	 */
	private IWXAPI mWXApi;
	private CpEvent pay_sign;
	private static final int WX_ACTION = 1;

	public WXPayTask(Context context, IPayCallback payCallBack, String orders, String pay_id) {
		mContext = context;
		mPayCallBack = payCallBack;
		mOrders = orders;
		mPayId = pay_id;
		pay_sign = new CpEvent("active_pay_submit_order_pay");
	}

	@Override
	public void pay() {
		// The dialog stays up until onProcessData dismisses it, on both the success and the error
		// path.
		SimpleProgressDialog.show(mContext, mContext.getString(R.string.dialog_paying));
		this.async(WX_ACTION);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {

		// 微信支付
		PayOrderService service = new PayOrderService(mContext);
		// The order ids, a fixed code and the pay id go to the server. A null result falls through
		// to return null.
		WXResult result = service.getWxConfig(mOrders, "137", mPayId);
		CpEvent.start(pay_sign);
		try {
			// Only status "1" counts as success. Any other status, or an exception while building
			// the request, yields null.
			if (result != null && "1".equals(result.status)) {
				WXRespResult retObj = result.content;
				
				mWXApi = WXAPIFactory.createWXAPI(mContext, retObj.appid, true);
				mWXApi.registerApp(retObj.appid);
				@SuppressWarnings("deprecation")
				boolean isPaySupported = mWXApi.getWXAppSupportAPI() >= 570425345;
				if (!isPaySupported) {
					return null;
				}
				
				PayReq req = new PayReq();
				req.appId = "YOUR_WX_APP_ID";
				req.partnerId = retObj.partnerid;
				req.prepayId = retObj.prepayid;
				// Appending an empty string turns the nonce and timestamp into strings whatever
				// their field type.
				req.nonceStr = retObj.noncestr + "";
				req.timeStamp = retObj.timestamp + "";
				req.packageValue = retObj.packageValue;
				req.sign = retObj.sign;
				return req;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		SimpleProgressDialog.dismiss();
		PayReq result = (PayReq) data;
		
		// Both the request and the API object are needed; if either is null the error branch runs.
		if (result != null && mWXApi != null) {

			// Only hands the request to WeChat; the final payment result is not handled here.
			mWXApi.sendReq(result);
			CpEvent.status(pay_sign, true);
			CpEvent.property(pay_sign, 1);
		} else {
			if (mPayCallBack != null) {
				mPayCallBack.payCallError();
			}
			CpEvent.status(pay_sign, false);
			CpEvent.property(pay_sign, 0);
		}
		// Runs on both branches, so every event started in onConnection is closed.
		CpEvent.end(pay_sign);
	}
}
