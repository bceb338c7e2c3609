/*
 * Pairs product entries through the goodDouble array, which stays null until a caller assigns it.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class DoubleProductDataItem implements Serializable {
    public GoodList[] goodDouble = null;

    public DoubleProductDataItem() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
