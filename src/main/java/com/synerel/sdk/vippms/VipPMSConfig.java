package com.synerel.sdk.vippms;

/**
 * Mutable static settings of the PMS module; they are read on every use.
 */
public class VipPMSConfig {
    /**
     * 是否使用新的可用优惠券接口（V2）
     */
    public static boolean useNewUsableCouponAPI = true;
    /**
     * 是否提供激活优惠券入口
     */
    public static boolean useActivateCoupon = true;

    private VipPMSConfig() {
    }
}
