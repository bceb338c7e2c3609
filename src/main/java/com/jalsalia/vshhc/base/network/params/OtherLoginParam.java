/*
 * Login parameters with a login type, third-party user id and access token, source and download
 * channel, each a public field that also has a plain getter and setter. Unlike the other parameter
 * classes here it extends BaseParam directly, so it gets no userSecret, timestamp or appName from
 * BaseRequest.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class OtherLoginParam extends BaseParam {
    public String loginType;
    public String thirdUserId;
    public String thirdAccessToken;
    public String source;
    public String downloadChannel;

    public OtherLoginParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getThirdAccessToken() {
        return thirdAccessToken;
    }

    /**
     * Stores the reference as given, with no check for null or empty.
     */
    public void setThirdAccessToken(String thirdAccessToken) {
        this.thirdAccessToken = thirdAccessToken;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDownloadChannel() {
        return downloadChannel;
    }

    public void setDownloadChannel(String downloadChannel) {
        this.downloadChannel = downloadChannel;
    }
}
