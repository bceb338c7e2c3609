/*
 * Request parameters holding one ordersn value besides BaseRequest's shared fields.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class OrderDeleteParam extends BaseRequest {
    public String ordersn;

    public OrderDeleteParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
