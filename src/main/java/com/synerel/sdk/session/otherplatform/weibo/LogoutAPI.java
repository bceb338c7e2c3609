package com.synerel.sdk.session.otherplatform.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for Weibo's sign-out call: Weibo's server can't be reached here, so every call ends in
 * onWeiboException and the caller keeps its token.
 */
public class LogoutAPI {

    private Oauth2AccessToken mAccessToken;

    public LogoutAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void logout(Context context, RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo service unavailable"));
        }
    }
}
