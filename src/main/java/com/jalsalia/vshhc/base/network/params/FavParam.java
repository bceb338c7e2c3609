/*
 * Request parameters with warehouse, userToken, brandSn and source strings, on top of the shared
 * fields from BaseRequest.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class FavParam extends BaseRequest {
    public String warehouse;

    public String userToken;
    public String brandSn;
    public String source;

    public FavParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
