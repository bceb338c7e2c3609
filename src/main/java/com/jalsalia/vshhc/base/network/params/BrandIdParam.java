/*
 * Request parameters carrying a single brandId on top of BaseRequest's shared fields.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class BrandIdParam extends BaseRequest {
    public String brandId;

    public BrandIdParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
