/*
 * Abstract base for subclasses that return an object for an integer id through createService.
 */
package com.allerel.serverframe;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public abstract class BaseUIReflashSP {

    public BaseUIReflashSP() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    protected abstract Object createService(int mServiceName);

}
