/*
 * Reads the Alipay launch extras from an activity's intent and assembles them by hand into a flat
 * JSON-style object string. The short constants are the punctuation pieces used in that assembly.
 */
package com.prisavia.jalsalia.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.util.MyLog;

public class AlipayConfig {

	public static final String TAG_Y = "{";
	public static final String M = ":";
	// 双引号
	public static final String T = "\"";
	public static final String D = ",";
	public static final String TAG_E = "}";


	public static String getAlipayUserId(Activity mActivity) {
		String response = null;
		Bundle extras = mActivity.getIntent().getExtras();
		// Extras are null when the activity was started without any, in which case the method
		// returns null.
		if (!Utils.isNull(extras)) {
			response = extras.getString("alipay_user_id");
		}
		return response;
	}

	public static String getAlipayInfo(Activity mActivity) {

		Intent intent = mActivity.getIntent();
		String alipayUserId = intent
				.getStringExtra("alipay_user_id");
		String authCode = intent
				.getStringExtra("auth_code");
		String appId = intent.getStringExtra("app_id");
		String version = intent.getStringExtra("version");
		String alipayClientVersion = intent
				.getStringExtra("alipay_client_version");
		MyLog.error(mActivity.getClass(), alipayUserId);
		MyLog.error(mActivity.getClass(), appId);
		MyLog.error(mActivity.getClass(), alipayClientVersion);

		String response = null;
		// A missing user id stops assembly and returns null, whatever the other extras hold.
		if (Utils.isNull(alipayUserId)) {
			return response;
		}
		try {

			StringBuffer jsonDate = new StringBuffer(TAG_Y);
			String[] key = { "auth_code",
					"alipay_user_id", "app_id",
					"alipay_client_version",
					"version" };
			String[] values = { authCode, alipayUserId, appId,
					alipayClientVersion, version };
			for (int i = 0; i < key.length; i++) {
				// Each pair is appended as "key":"value",. A null extra becomes the text null
				// inside quotes, e.g. "auth_code":"null",.
				jsonDate.append(T + key[i] + T + M + T + values[i] + T + D);
			}
			response = Utils.subBufferString(jsonDate);
			response += TAG_E;

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return response;
	}
}
