/*
 * Plain serializable holder for one brand's display data: ids, names, description, show-window
 * strings and several image fields. Every field is public and assigned directly, and the
 * constructor sets none of them.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class BrandMainImageModel implements Serializable {
    public String brandId;
    public String brandName;
    public String brandDesc;
    public String brandStoreSn;
    public int haiTao;
    public String brandMainImage;
    public String mobileShowFrom;
    public String mobileShowTo;
    public String brandIsHotSell;
    public String brandIndexImage;
    /**
     * Typed as Object, so any value can be stored here, and readers must check its runtime type
     * before use.
     */
    public Object superScriptList;
    public String brandIndexAdvanceImage;
    public String brandSaleStyle;
    public String brandMobileImageOne;
    public String brandMobileImageTwo;
    public String brandStoreName;
    public String brandStoreNameEng;
    public String brandType;
    public String brandExplanation;
    public String appsBrandCustomMainImage;
    /**
     * Also typed as Object, unlike the String appsBrandCustomMainImage beside it.
     */
    public Object appsBrandCustomMainImageBase;
    public String salePlatform;

    public BrandMainImageModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
