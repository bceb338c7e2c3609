/*
 * Request parameters naming brands and a warehouse; brandIdList is a single string, so several ids
 * must be packed into it.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class BrandDetailParam extends BaseRequest {
    public String brandIdList;
    public String warehouse;

    public BrandDetailParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
