/*
 * Request parameters for brand main images, keyed by brandIds and warehouse; both stay null unless
 * a caller sets them.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class BrandMainImageParam extends BaseRequest {
    public String brandIds;
    public String warehouse;

    public BrandMainImageParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
