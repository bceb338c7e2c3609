/*
 * Reply for registerV2. It inherits UserResult unchanged, so its payload is the same UserEntity
 * that login returns.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * <p>手机注册返回的结果</p>
 */
public class MobileRegisterResult extends UserResult {

    public MobileRegisterResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
