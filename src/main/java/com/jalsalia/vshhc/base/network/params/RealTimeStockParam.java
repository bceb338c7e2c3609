/*
 * Request parameters carrying one gids String along with the inherited timestamp, appName and
 * userSecret.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class RealTimeStockParam extends BaseRequest {
    public String gids;

    public RealTimeStockParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
