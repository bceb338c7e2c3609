/*
 * Reply type for revokeToken. The payload is typed Object, so callers get no typed fields beyond
 * BaseResult's own.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 注销当前token 结果
 */
public class GetRevokeTokenResult extends BaseResult<Object> {

    public GetRevokeTokenResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
