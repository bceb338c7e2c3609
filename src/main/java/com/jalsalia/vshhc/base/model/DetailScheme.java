/*
 * A Scheme naming one goods id and one brand id, both set by the constructor and left public for
 * later change.
 */
package com.jalsalia.vshhc.base.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DetailScheme extends Scheme {
    public DetailScheme(String goodsId, String brandId) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.goodsId = goodsId;
        this.brandId = brandId;
    }
    public String goodsId;
    public String brandId;

}
