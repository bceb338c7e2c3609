package com.synerel.sdk.cart;

/**
 * Mutable static settings of the cart module; set them before the cart screens read them.
 */
public class CartConfig {
    /**
     * 下单时带上的联盟标识
     */
    public static String unionMark;
    /**
     * 最多可保存的收货地址数
     */
    public static int maxAddressCount = 20;
    /**
     * 是否使用闹钟实现购物车倒计时
     */
    public static boolean useCartAlarm = false;
    /**
     * 购物车加载时是否使用阻塞界面的进度框
     */
    public static boolean useBlockUIProgress = true;
    /**
     * 是否启用海淘转运
     */
    public static boolean haiTaoTransEnabled = false;
    /**
     * 网络错误时是否显示加载失败页
     */
    public static boolean useLoadFailView = false;
    /**
     * 重新支付时是否可选货到付款
     */
    public static boolean useCod4Repay = false;
    /**
     * 重新支付时是否过滤货到付款
     */
    public static boolean filterCod4Repay = true;
    /**
     * 加入购物车是否需要验证码
     */
    public static boolean useAddToCartCaptcha = false;

    private CartConfig() {
    }
}
