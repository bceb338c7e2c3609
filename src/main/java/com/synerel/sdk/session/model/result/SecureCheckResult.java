/*
 * Reply for SessionManager.secureCheck, binding BaseResult to SecureCheckEntity; it adds no fields
 * or methods of its own.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;

/**
 * 安全检查 返回结果
 */
public class SecureCheckResult extends BaseResult<SecureCheckEntity> {

    public SecureCheckResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
