/*
 * Helpers for the pay flow: a WeChat client check, the device id used in requests, a conversion of
 * API outcomes into PAY_RESULT_CODE and PAY_RESULT_MSG extras on an Intent, and a small
 * query-string parser. analysisResponse checks the transport status first and passes status 200 on
 * to analysisSuccessResponse, which then checks the code in the response body.
 */
package com.synerel.sdk.pay.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.model.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class PayUtils {

	public static final int CLIENT_STATE_NOT_EXIST = 0; 
	public static final int CLIENT_STATE_EXIST_NOT_SUPPORT = 1; 
	public static final int CLIENT_STATE_EXIST_SUPPORT = 2; 

	/**
	 * Registers PayConstants.APP_ID with the WeChat SDK and returns one of the three CLIENT_STATE_
	 * values. Only the supported branch unregisters again.
	 */
	public static int checkWeixinPayClientState(Context context){
		// 判断微信是否存在
		int result = CLIENT_STATE_NOT_EXIST;
		IWXAPI api = WXAPIFactory.createWXAPI(context, PayConstants.APP_ID);
		api.registerApp(PayConstants.APP_ID);
		if (!api.isWXAppInstalled()){
			result = CLIENT_STATE_NOT_EXIST;
		}else if(!api.isWXAppSupportAPI()){
			result = CLIENT_STATE_EXIST_NOT_SUPPORT;
		}else{
			api.unregisterApp();
			result = CLIENT_STATE_EXIST_SUPPORT;
		}
		return result;
	}

    /**
     * The context is ignored, so every caller gets BaseConfig.MARSCID.
     */
    public static String getMid(Context context) {
        return BaseConfig.MARSCID;
    }

    /**
     * A body code of 200 adds only the code, with no message. Any other body code adds RESULT_FAIL
     * together with the server's msg.
     */
    public static void analysisSuccessResponse(BaseResult result, Intent intent){
		if(result.code == 200){
			addSuccessResult(intent);
		}else{
			intent.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
			intent.putExtra(PayConstants.PAY_RESULT_MSG, result.msg);
		}
	}
	
	public static void addSuccessResult(Intent intent){
		intent.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_OK);
	}
	public static void analysisResponse(BaseResponse result, Intent intent, VipAPIStatus api_status) {
		// Statuses -104, -101 and any unlisted status all set RESULT_FAIL. They differ only in the
		// localized message read from resources.
		switch (api_status.getCode()) {
		case -104:
			intent.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
			intent.putExtra(PayConstants.PAY_RESULT_MSG,
					BaseApplication.getAppContext().getString(R.string.pay_net_serialion_exception));
			break;
		case -101:
			intent.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
			intent.putExtra(PayConstants.PAY_RESULT_MSG, BaseApplication.getAppContext().getString(R.string.pay_net_exception));

			break;
		case 200:
			analysisSuccessResponse(result, intent);
			break;
		default:
			intent.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
			intent.putExtra(PayConstants.PAY_RESULT_MSG,
					BaseApplication.getAppContext().getString(R.string.pay_net_unknown_error));

			break;
		}
	}

	private static String TruncateUrlPage(String strURL) {
		String strAllParam = null;
		String[] arrSplit = null;
		strURL = strURL.trim().toLowerCase();
		arrSplit = strURL.split("[?]");
		if (strURL.length() > 1) {
			if (arrSplit.length > 1) {
				if (arrSplit[1] != null) {
					strAllParam = arrSplit[1];
				}
			}
		}
		return strAllParam;
	}

	/**
	 * Never returns null. Pairs are split on '&' and then on '='. "a=1&b&c=" gives a=1, b="" and
	 * c="". "a=1=2" keeps only a=1. Empty segments from "&&" are skipped, and a repeated key keeps
	 * its last value.
	 */
	public static Map<String, String> URLRequest(String URL) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		String[] arrSplit = null;
		String strUrlParam = TruncateUrlPage(URL);
		if (strUrlParam == null) {
			return mapRequest;
		}
		arrSplit = strUrlParam.split("[&]");
		for (String strSplit : arrSplit) {
			String[] arrSplitEqual = null;
			arrSplitEqual = strSplit.split("[=]");
			if (arrSplitEqual.length > 1) {
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
			} else {
				if (!TextUtils.isEmpty(arrSplitEqual[0])) {
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}
}
