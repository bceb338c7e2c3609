/*
 * Filter fields for a brand list request: warehouse, numbered category ids and names, exhibition
 * category ids, label and label group names, brandId and brandStoreSn.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class BrandListParam extends BaseRequest {
    public String warehouse;

    public String cateIdOne;
    public String cateIdTwo;
    public String cateIdThree;
    public String cateNameOne;
    public String cateNameTwo;
    public String cateNameThree;
    public String exhibitionCateIdOne;
    public String exhibitionCateIdTwo;
    public String exhibitionCateIdThree;
    public String labelNames;
    public String labelGroupNames;

    public String brandId;
    /**
     * A primitive boolean, so it is false unless set and cannot be left null the way the String
     * fields can.
     */
    public boolean visitedSort;

    public String brandStoreSn;

    public BrandListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
