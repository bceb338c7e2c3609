/*
 * Stores the token in a named SharedPreferences file and keeps a static in-memory copy of it.
 * writeAccessToken saves every field and replaces the copy. readAccessToken returns the copy, or
 * builds it from preferences when there is none. clear drops the copy and wipes the file. Every
 * method gets its preferences through BaseApplication.getAppContext(), so the application context
 * must be available before any call.
 */
package com.synerel.sdk.session.otherplatform.weixin;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;

public class WXAccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_tencent_weixin";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";
	private static final String KEY_REFRESH_TOKEN = "refresh_token";
	private static final String KEY_OPENID = "openid";
	private static final String KEY_SCOPE = "scope";
	private static final String KEY_UNIONID = "unionid";
	private static final String KEY_SAVE_TIME = "save_time";

	/**
	 * Process-wide cache shared by all callers. readAccessToken hands out this same object, so a
	 * change made by one caller is seen by every later read.
	 */
	private static WXAccessToken mWXAccessToken;

	/**
	 * 保存 Token 对象到 SharedPreferences。
	 * 
	 * @param wxAccessToken
	 *            Token 对象
	 */
	public static void writeAccessToken(WXAccessToken wxAccessToken) {
		// A null argument is ignored and the stored token stays as it was.
		if (wxAccessToken != null) {
			SharedPreferences pref = BaseApplication.getAppContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(KEY_ACCESS_TOKEN, wxAccessToken.getAccess_token());// 证书
			editor.putLong(KEY_SAVE_TIME, wxAccessToken.getSave_time());// 保存时间
			editor.putLong(KEY_EXPIRES_IN, wxAccessToken.getExpires_in());// 证书有效时间
			editor.putString(KEY_OPENID, wxAccessToken.getOpenid());// 代表该用户
			editor.putString(KEY_REFRESH_TOKEN, wxAccessToken.getRefresh_token());// 刷新key
			editor.putString(KEY_SCOPE, wxAccessToken.getScope());// 用户授权后的信息
			editor.putString(KEY_UNIONID, wxAccessToken.getUnionid());
			// commit() writes synchronously, and the cache is replaced only after the write.
			editor.commit();
			mWXAccessToken = wxAccessToken;
		}
	}

	/**
	 * 从 SharedPreferences 读取 Token 信息。
	 * 
	 * @return 返回 Token 对象
	 */
	public static WXAccessToken readAccessToken() {
		// Once cached, preferences are not read again until clear() resets the cache.
		if (mWXAccessToken != null) {
			return mWXAccessToken;
		}
		// Never returns null: with nothing stored, missing keys default to empty strings and 0, so
		// callers must check the fields instead of testing for null.
		mWXAccessToken = new WXAccessToken();
		SharedPreferences pref = BaseApplication.getAppContext()
				.getSharedPreferences(PREFERENCES_NAME,
						Context.MODE_APPEND);

		mWXAccessToken.setAccess_token(pref.getString(KEY_ACCESS_TOKEN, ""));
		mWXAccessToken.setSave_time(pref.getLong(KEY_SAVE_TIME, 0));
		mWXAccessToken.setExpires_in(pref.getLong(KEY_EXPIRES_IN, 0));
		mWXAccessToken.setOpenid(pref.getString(KEY_OPENID, ""));
		mWXAccessToken.setRefresh_token(pref.getString(KEY_REFRESH_TOKEN, ""));
		mWXAccessToken.setScope(pref.getString(KEY_SCOPE, ""));
		mWXAccessToken.setUnionid(pref.getString(KEY_UNIONID, ""));
		return mWXAccessToken;
	}
	
	/**
	 * 清空 Token 信息。
	 */
	public static void clear() {
		mWXAccessToken = null;
		SharedPreferences pref = BaseApplication.getAppContext()
				.getSharedPreferences(PREFERENCES_NAME,
						Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Removes every key in this preferences file, not only the keys listed above.
		editor.clear();
		editor.commit();
	}
}
