/*
 * Runs a WeChat payment as an AsyncTask. onPreExecute clears the earlier result flag and shows a
 * progress dialog. doInBackground sends the order string to the server and turns the reply into a
 * PayReq. onPostExecute hides the dialog and either sends that request through the WeChat API or,
 * on any failure, calls the callback's clearBag. mWXApi is set on the background thread and read
 * on the UI thread.
 */
package com.prisavia.jalsalia.wxapi;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvevo.jalsalia.alipay.AlipayWapApi;
import com.ralvevo.jalsalia.util.AlipayUtils;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.http.HTTPClientHelper;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付Task
 * 
 */
public class WXTask extends AsyncTask<String, String, PayReq> {
	Context mContext;
	AlipayUtils.PayCallBack mPayCallBack;
	private IWXAPI mWXApi;

	public WXTask(Context mContext, AlipayUtils.PayCallBack callBack) {
		this.mContext = mContext;
		this.mPayCallBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Resets WXPayEntryActivity's result flag to false before each payment attempt.
		WXPayEntryActivity.setResultState(false);
		SimpleProgressDialog.show(mContext);
	}

	@Override
	protected PayReq doInBackground(String... params) {
		// Only the first argument is used, and it is sent as the orders parameter.
		String payOrders = params[0];
		AlipayWapApi api = new AlipayWapApi();
		api.setOrders(payOrders);
		api.setPaytype("118");
		api.setOperate("app");
		try {
			String res = HTTPClientHelper.getString(api.getRequest());
			MyLog.i(res);
			WXResult result = JsonUtils.parseJson2Obj(res, WXResult.class);
			// A null parse result or any status other than "1" falls through to return null.
			if (result != null && "1".equals(result.status)) {
				WXResp wx = result.content;
				mWXApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
				mWXApi.registerApp("YOUR_WX_APP_ID");
				// When the installed WeChat reports a support API below this threshold, null is
				// returned, which leads to clearBag instead of a payment request.
				boolean isPaySupported = mWXApi.getWXAppSupportAPI() >= 0x21030001;
				if (!isPaySupported) {
					return null;
				}

				PayReq req = new PayReq();
				req.appId = wx.appId;
				req.partnerId = wx.partnerId;
				req.prepayId = wx.prepayId;
				// Concatenating with "" turns the numeric nonce and timestamp into the string
				// fields of PayReq.
				req.nonceStr = wx.nonceStr + "";
				req.timeStamp = wx.timeStamp + "";
				req.packageValue = wx.packageValue;
				req.sign = wx.sign;
				return req;
			}
		} catch (Exception e) {

		}
		// Reached after a rejected reply or any exception, and null makes onPostExecute call
		// clearBag.
		return null;
	}

	@Override
	protected void onPostExecute(PayReq result) {
		super.onPostExecute(result);
		SimpleProgressDialog.dismiss();
		if (result != null && mWXApi != null) {
			mWXApi.sendReq(result);
		} else {
			if (mPayCallBack != null) {
				mPayCallBack.clearBag();
			}
		}
	}
}
