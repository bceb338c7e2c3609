/*
 * Holds one brandId like BrandIdParam, as a separate class with its own name but the same fields.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ScanBrandRecordParam extends BaseRequest {
    public String brandId;

    public ScanBrandRecordParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
