package com.synerel.sdk.session.otherplatform.weibo;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * How the Weibo authorisation ended, with the token it gave (or the one kept before).
 */
public interface WBAuthCallback {

    void callback(boolean isSuccess, Oauth2AccessToken accessToken);
}
