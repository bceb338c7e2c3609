/*
 * Abstract creator that subclasses implement to build a service object; BaseServiceSP stores
 * instances by id.
 */
package com.allerel.serverframe;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public abstract class SDKService {
    public SDKService() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public abstract Object createService();
}
