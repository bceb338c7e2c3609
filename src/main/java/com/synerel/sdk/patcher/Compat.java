/*
 * Reports whether patching is supported, based on whether DexLoadUtil finds a dex or lex class
 * loader. The result and the isChecked flag are public static fields, and the check is
 * synchronized on the class.
 */
package com.synerel.sdk.patcher;

import com.synerel.sdk.patcher.dexpatch.DexLoadUtil;

public class Compat {

    public static boolean isSupport = false;
    public static boolean isChecked = false;

    public static synchronized boolean isSupportV2() {
        if (isChecked) {
            return isSupport;
        } else {
            // Supported when a dex or lex class loader is available
            isSupport = DexLoadUtil.hasDexClassLoader() || DexLoadUtil.hasLexClassLoader();
            return isSupport;
        }
    }

    private static boolean isART() {
        String vmVersion = System.getProperty("java.vm.version");
        // A java.vm.version starting with "2" counts as true: "2.1.0" gives true, "1.6.0" gives
        // false, and a missing property gives false.
        return vmVersion != null && vmVersion.startsWith("2");
    }

}
