/*
 * Serializable record of one favourite brand: store serial, Chinese and English names, full logo
 * address, and whether the brand has products on sale.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * 最爱品牌列表model
 */

public class FavModel implements Serializable {
    public String brandStoreSn;
    public String brandName;
    public String brandNameEng;
    public String brandLogoFull;
    public boolean hasOnsaleProducts;

    public FavModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
