/*
 * Request parameters for a brand's goods categories, identified by brandId and brandStoreSn within
 * a warehouse; all three stay null until set.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class GoodCategoryParam extends BaseRequest {

    public String warehouse;
    public String brandId;
    public String brandStoreSn;

    public GoodCategoryParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
