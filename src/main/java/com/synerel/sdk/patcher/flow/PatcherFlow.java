/*
 * Empty IFlow implementation whose constructor prints HackLoger's class only when
 * ClassVerifier.PREVENT_VERIFY is set.
 */
package com.synerel.sdk.patcher.flow;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PatcherFlow implements IFlow {

    public PatcherFlow() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
