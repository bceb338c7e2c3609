/*
 * Process-wide switches, both enabled by default, for a separate cancel button in the order list
 * and for order deletion; being non-final, they can change at runtime.
 */
package com.synerel.sdk.order;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class OrderConfig {

    /**
     * 订单页是否显示 “取消订单” 单独按键
     */
    public static boolean sShowCancelBtnInList = true;
    /**
     * 是否允许删除订单
     * true ：开启订单的删除功能
     * false: 关闭删除功能
     */
    public static boolean sEnableDelete = true;

    public OrderConfig() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
