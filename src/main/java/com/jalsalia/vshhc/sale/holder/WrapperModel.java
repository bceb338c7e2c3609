/*
 * Pairs an integer type with an untyped payload that each holder casts to the shape it expects.
 */
package com.jalsalia.vshhc.sale.holder;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class WrapperModel {
    public int type;
    public Object data;
    public WrapperModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
