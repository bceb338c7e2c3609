/*
 * Result type for an address deletion call that fixes BaseResult's type parameter to Object and
 * adds nothing else.
 */
package com.synerel.sdk.address.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DeleteAddressResult extends BaseResult<Object> {
    public DeleteAddressResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
