/*
 * Parameters for SessionManager.registerV2; all six String fields are public and stay null until
 * the caller sets them.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * <p>手机注册参数，使用手机号注册</p>
 *
 */
public class MobileRegisterParam extends BaseParam {

    /**
     * Same name as the ssid in MobileRegVerCodeEntity, the verification reply.
     */
    public String ssid;

    public String sessionId;

    public String mobile;

    public String password;

    public String verifyCode;

    public String captchaCode;

    public MobileRegisterParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
