/*
 * Holds two mutable static settings, an enable flag and a minimum allowed space value, shared by
 * whatever reads them.
 */
package com.allerel.config;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AlleRelConfig {
    public static boolean isEnable = true;
    public static int MIN_ALLOW_SPACE = 150;

    /**
     * When ClassVerifier.PREVENT_VERIFY is true the constructor prints the HackLoger class object,
     * so this class refers to HackLoger; otherwise it does nothing.
     */
    public AlleRelConfig() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
