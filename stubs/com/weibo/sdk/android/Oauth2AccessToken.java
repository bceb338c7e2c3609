// Stand-in for the old Sina Weibo SDK (com.weibo.sdk.android), which no registry serves: a token with its lifetime.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String token;
    private long expiresTime;

    /** expiresIn: the lifetime in seconds from now. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException ignored) {
                // no expiry: the session is not valid
            }
        }
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }
}
