/*
 * Parameters for SessionManager.otherLogin: five public String fields. Each field can also be
 * reached through a getter and setter that read or write it directly, with no checks.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 快捷登录参数
 */
public class OtherLoginParam extends BaseParam {

    public String loginType;

    public String thridUserId;

    public String thridAccessToken;

    public String source;

    public String downloadChannel;

    /**
     * The fields stay null until set; only the PREVENT_VERIFY check runs.
     */
    public OtherLoginParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Getters return the stored value as is, null included.
     */
    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getThridUserId() {
        return thridUserId;
    }

    public void setThridUserId(String thridUserId) {
        this.thridUserId = thridUserId;
    }

    public String getThridAccessToken() {
        return thridAccessToken;
    }

    public void setThridAccessToken(String thridAccessToken) {
        this.thridAccessToken = thridAccessToken;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * This setter comes before its getter and names its argument channel; it still only stores the
     * value.
     */
    public void setDownloadChannel(String channel) {
        this.downloadChannel = channel;
    }

    public String getDownloadChannel() {
        return downloadChannel;
    }
}
