/*
 * Plain data holder for one WeChat token answer: each setter stores its value as given and each
 * getter returns it, with no checks or derived values, and the long fields stay 0 until set.
 */
package com.synerel.sdk.session.otherplatform.weixin;

/**
 * The WeChat sign-in token (field names as WeChat's token answer has them), with when it was
 * saved.
 */
public class WXAccessToken {

    private String access_token;

    private long save_time;

    /**
     * WeChat's token answer gives this lifetime in seconds.
     */
    private long expires_in;

    /**
     * WeChat gives openid per app, while unionid stays the same across one developer account's
     * apps.
     */
    private String openid;

    /**
     * Lets a new access_token be fetched from WeChat once the current one lapses.
     */
    private String refresh_token;

    private String scope;

    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getSave_time() {
        return save_time;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
