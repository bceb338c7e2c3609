/*
 * Version-check request; device defaults to "android", and the other strings stay null until the
 * caller sets them.
 */
package com.jalsalia.vshhc.mine.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class VersionReqParam extends BaseRequest {
    public String cpsId;
    public String device = "android";
    public String appVersion;   //当前app版本
    public String userToken;    //用户登录后的userToken
    public String netCondiction;    //网络质量情况

    public VersionReqParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
