/*
 * Result type for fetching the address list; it binds BaseResult's type parameter to a List of
 * AddressInfo and declares no members of its own.
 */
package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class GetAddressListResult extends BaseResult<List<AddressInfo>> {
    public GetAddressListResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
