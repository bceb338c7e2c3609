/*
 * Request parameters carrying only a userId besides the inherited timestamp, appName and
 * userSecret.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class SubscribeListParam extends BaseRequest {
    public String userId;

    public SubscribeListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
