/*
 * Declares no fields or methods beyond its no-argument constructor.
 */
package com.jalsalia.vshhc.base.push;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PushResponse {

    public PushResponse() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
