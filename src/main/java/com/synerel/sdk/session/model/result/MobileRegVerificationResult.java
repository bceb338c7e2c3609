/*
 * Reply type for SessionManager.registerVerificationV2. It binds BaseResult to
 * MobileRegVerCodeEntity so the ssid and code are read as typed fields.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.model.entity.MobileRegVerCodeEntity;

/**
 * <p>手机注册时获取验证码返回的结果</p>
 */
public class MobileRegVerificationResult extends BaseResult<MobileRegVerCodeEntity> {

    public MobileRegVerificationResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
