/*
 * Request parameters carrying one testee string besides the fields inherited from BaseRequest.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class SmartRouteParam extends BaseRequest {
    public String testee;

    public SmartRouteParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
