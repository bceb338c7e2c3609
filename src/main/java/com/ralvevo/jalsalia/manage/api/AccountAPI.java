package com.ralvevo.jalsalia.manage.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/**
 * Stand-in for the Weibo account API (end_session: signing the user out of Weibo). Weibo can't be
 * had here, so nothing is sent: endSession reports the request as failed to its listener.
 */
public class AccountAPI {

	private final Oauth2AccessToken accessToken;

	public AccountAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void endSession(RequestListener listener) {
		listener.onError(new WeiboException("Weibo is not available"));
	}
}
