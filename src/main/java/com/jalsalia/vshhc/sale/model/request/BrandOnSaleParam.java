/*
 * Request parameters for the sale items of one brand in a warehouse; both fields stay null unless
 * a caller sets them.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class BrandOnSaleParam extends BaseRequest {
    public String brandId;
    public String warehouse;

    public BrandOnSaleParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
