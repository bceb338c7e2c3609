/*
 * Global mutable switches, read on each call by PointInterfaceImpl's getters: whether points are
 * enabled, whether to use them by default, and the quick-pay threshold.
 */
package com.synerel.sdk.point;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PointConfig {

    // 福币全局静态标志位，提供sdk外部的进行控制，默认开启。
    public static boolean sUsePoint = true;
    // 福币默认开关，是否使用福币支付
    public static boolean sDefaultUsePoint = true;
    // 福币快速支付的阈值，默认2000
    public static int sMaxQuickPayPoint = 2000;

    public PointConfig() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
