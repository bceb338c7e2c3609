/*
 * Result type for an id card verification call, binding BaseResult's type parameter to Object with
 * no added members.
 */
package com.synerel.sdk.address.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class VerifyIdCardResult extends BaseResult<Object> {
    public VerifyIdCardResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
