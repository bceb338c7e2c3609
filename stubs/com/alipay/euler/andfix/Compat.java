// Stand-in for AndFix's support check (com.alipay.euler.andfix), whose package needs its own native
// library: hot patching is never supported on this VM, so no patch is fetched or applied.
package com.alipay.euler.andfix;

public final class Compat {
    private Compat() {
    }

    public static boolean isSupport() {
        return false;
    }
}
