/*
 * Request parameters for goods info that name products in one productIds string within a
 * warehouse; both fields stay null until set.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class GoodInfoParam extends BaseRequest {

    public String warehouse;
    public String productIds;

    public GoodInfoParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
