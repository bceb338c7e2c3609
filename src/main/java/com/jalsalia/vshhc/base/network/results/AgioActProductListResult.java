/*
 * Response type whose BaseResult payload is one AgioActProductList page; it declares no fields of
 * its own.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AgioActProductListResult extends BaseResult<AgioActProductList> {
    public AgioActProductListResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
