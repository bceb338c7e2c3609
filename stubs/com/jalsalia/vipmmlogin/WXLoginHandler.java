// Stand-in for the WeChat sign-in module (it asks the WeChat app for an auth code, then trades
// the code for the shop's token). Neither the WeChat app nor the token server can be had here:
// getCode reports no code (null) to its listener, and doLogin gives no result, so the sign-in
// screens take their failure path.
package com.jalsalia.vipmmlogin;

import android.content.Context;

public class WXLoginHandler {

	private static WXLoginHandler instance;

	private final WXGetCodeLisener listener;

	private String code;

	/** The listener that gets the auth code, or null when none came. */
	public interface WXGetCodeLisener {
		void onResult(String code);
	}

	/** The shop's token for a WeChat user. */
	public static class WXLoginResult {
		public String tokenId;
		public String tokenSecret;
		public String userId;
	}

	private WXLoginHandler(WXGetCodeLisener listener) {
		this.listener = listener;
	}

	public static synchronized WXLoginHandler getInstance(Context context, String appId, String secret,
			WXGetCodeLisener listener) {
		instance = new WXLoginHandler(listener);
		return instance;
	}

	public static synchronized WXLoginHandler getInstance() {
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void getCode() {
		if (listener != null) {
			listener.onResult(null);
		}
	}

	/**
	 * @param type the sign-in kind (1 WeChat)
	 * @return the token, or null when the code can't be traded (always, here)
	 */
	public WXLoginResult doLogin(int type) {
		return null;
	}
}
