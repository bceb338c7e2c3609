/*
 * Request parameters with brandId, warehouse, sizeType and catId; sizeType is the same field name
 * that ProductListParam uses.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class SizeCategoryListParam extends BaseRequest {
    public String brandId;
    public String warehouse;

    public String sizeType;
    public String catId;

    public SizeCategoryListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
