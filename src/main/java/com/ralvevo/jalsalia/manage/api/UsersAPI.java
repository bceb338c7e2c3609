package com.ralvevo.jalsalia.manage.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/**
 * Stand-in for the Weibo users API (users/show: a signed-in user's profile). Weibo sign-in can't be
 * had here, so no profile is fetched: show reports the request as failed to its listener.
 */
public class UsersAPI {

	private final Oauth2AccessToken accessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(long uid, RequestListener listener) {
		listener.onError(new WeiboException("Weibo is not available"));
	}
}
