/*
 * Same shape as OrderDeleteParam: one ordersn string plus the inherited BaseRequest fields.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class OrderDetailParam extends BaseRequest {
    public String ordersn;

    public OrderDetailParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
