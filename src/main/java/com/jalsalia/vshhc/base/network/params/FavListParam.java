/*
 * Request parameters with a warehouse and a brandId; unlike FavParam, no userToken field is
 * declared here.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class FavListParam extends BaseRequest {
    public String warehouse;

    public String brandId;

    public FavListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
