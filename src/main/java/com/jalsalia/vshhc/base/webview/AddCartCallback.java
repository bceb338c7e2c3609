/*
 * Reports the asynchronous result of a cart add back to the page that asked for it. Both outcomes
 * send an outer response with code 1 whose data is a nested response: code 200 and "success" on
 * success, or the status code and message of the failure.
 */
package com.jalsalia.vshhc.base.webview;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;

class AddCartCallback  extends VipAPICallback {
    final JsCallRouterCallback outer;
	final JsCallMessage jsCallMessage;
    AddCartCallback(JsCallRouterCallback outer,JsCallMessage message) {
        this.outer = outer;
		this.jsCallMessage = message;
    }
	@Override
	public void onSuccess(Object data) {
		BaseJsResponse<?> resp = new BaseJsResponse<Object>();
		resp.setCode(1);
		resp.setMsg("success");
		BaseJsResponse<?> respdata = new BaseJsResponse<Object>();
		respdata.setCode(200);
		respdata.setMsg("success");
		resp.setData(respdata);
		// The page was first answered with code -1 for this call, so this message carries the real
		// outcome.
		jsCallMessage.sendAyncMessage(resp);
	}

	@Override
	public void onFailed(VipAPIStatus status) {
		BaseJsResponse<?> resp = new BaseJsResponse<Object>();
		resp.setCode(1);
		BaseJsResponse<?> respdata = new BaseJsResponse<Object>();
		respdata.setCode(status.getCode());
		respdata.setMsg(status.getMessage());
		resp.setData(respdata);
		jsCallMessage.sendAyncMessage(resp);
	}
}
