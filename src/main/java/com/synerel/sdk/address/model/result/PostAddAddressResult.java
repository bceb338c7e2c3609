/*
 * Result type for the add-address call; like the list result, it binds BaseResult's type parameter
 * to a List of AddressInfo.
 */
package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class PostAddAddressResult extends BaseResult<List<AddressInfo>> {
    public PostAddAddressResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
