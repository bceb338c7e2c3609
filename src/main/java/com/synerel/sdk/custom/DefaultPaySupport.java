/*
 * Pay-module default that inherits all forwarding from DefaultModuleSupport and adds nothing but
 * the same PREVENT_VERIFY constructor check.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DefaultPaySupport extends DefaultModuleSupport {

    public DefaultPaySupport() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
