/*
 * Filter and paging fields for a product list request: warehouse, numbered category ids and names,
 * exhibition category ids, hasStock, sort, brand, store, size type and name, with start and limit.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ProductListParam extends BaseRequest {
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
    /**
     * A String rather than a boolean, so it can stay null when left unset.
     */
    public String hasStock;
    public String sort;

    public String brandId;
    public String sortId;

    /**
     * start and limit are 0 unless set.
     */
    public int start;
    public int limit;

    public String brandStoreSn;

    public String sizeType;
    public String sizeName;

    public ProductListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
