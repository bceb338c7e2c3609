package com.synerel.sdk.session.otherplatform.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for Weibo's post call: Weibo's server can't be reached here, so every post ends in
 * onWeiboException.
 */
public class StatusesAPI {

    private Oauth2AccessToken mAccessToken;

    public StatusesAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * Posts the text, at the given latitude and longitude (either may be null).
     */
    public void update(Context context, String content, String lat, String lon, RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("{\"error\":\"Weibo service unavailable\",\"error_code\":\"-1\"}"));
        }
    }
}
