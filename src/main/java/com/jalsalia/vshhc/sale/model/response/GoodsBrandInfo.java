/*
 * Serializable model with one flag; the primitive boolean defaults to false, so an unset value
 * reads as false.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class GoodsBrandInfo implements Serializable {

    public boolean goodsBrandIsDefective;//是否假一赔三品牌

    public GoodsBrandInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
