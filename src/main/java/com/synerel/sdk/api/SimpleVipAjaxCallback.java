/*
 * Adds the given headers to the request when it is constructed, then splits the AQuery callback
 * into onSuccess and onFailed hooks for subclasses to override.
 */
package com.synerel.sdk.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.HashMap;
import java.util.Map;

/**
 * 接受一个headerMap，并将这些数据设置到请求的header中
 * 
 */
public class SimpleVipAjaxCallback<T> extends AjaxCallback<T> {

	public SimpleVipAjaxCallback(HashMap<String, String> headerMap) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		// A null map simply means no extra headers are added.
		if (headerMap != null) {
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				header(entry.getKey(), entry.getValue());
			}
		}
	}

	private SimpleVipAjaxCallback() {
	}

	@Override
	public void callback(String url, T object, AjaxStatus status) {
		// The parent callback runs first, so AQuery's own handling finishes before either hook is
		// called.
		super.callback(url, object, status);
		// Only status code 200 goes to onSuccess, and any other code, such as 204, goes to
		// onFailed.
		if (status.getCode() == 200) {
			onSuccess(object);
		} else {
			onFailed(status);
		}
	}

	/**
	 * 成功的时候处理
	 * 
	 * @param data the result data object
	 */
	protected void onSuccess(T data) {

	}

	/**
	 * 失败的时候处理
	 * 
	 * @param status
	 */
	protected void onFailed(AjaxStatus status) {

	}

}
