/*
 * Result type for the modify-address call, binding BaseResult's type parameter to a List of
 * AddressInfo, the same shape as the add and list results.
 */
package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class PostModifyAddressResult extends BaseResult<List<AddressInfo>> {
    public PostModifyAddressResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
