/*
 * Parameters for SessionManager.registerVerificationV2; the one field declared here is mobile,
 * beside whatever BaseParam carries.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * <p>手机注册验证接口参数</p>
 *
 */
public class MobileRegVerificationParam extends BaseParam {

    /**
     * 手机号
     */
    public String mobile;

    public MobileRegVerificationParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
