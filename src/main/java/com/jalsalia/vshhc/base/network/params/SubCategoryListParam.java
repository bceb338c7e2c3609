/*
 * Request parameters with warehouse and brandId, the same fields as FavListParam, kept as a
 * separate class.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class SubCategoryListParam extends BaseRequest {

    public String warehouse ;

    public String brandId;

    public SubCategoryListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
