/*
 * Result type for an id card lookup, binding BaseResult's type parameter to String with no further
 * members.
 */
package com.synerel.sdk.address.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetIdCardResult extends BaseResult<String> {
    public GetIdCardResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
