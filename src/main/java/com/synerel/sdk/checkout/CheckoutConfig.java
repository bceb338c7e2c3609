/*
 * Process-wide checkout switches and preference names kept as mutable static fields. The private
 * constructor stops instantiation, so callers change the fields directly, and the defaults turn
 * every optional mode off.
 */
package com.synerel.sdk.checkout;

public class CheckoutConfig {
    /**
     * 结算界面的偏好文件
     */
    public static String CHECKOUT_SHARE="vip_checkout";
    /**
     * 是否需要使用地址Panel的选择模式,默认false
     */
    public static boolean useSelectModeForAddress=false;
    /**
     * 是否需要使用PayType的选择模式,默认false
     */
    public static boolean useSelectModeForPayType=false;
    /**
     * 是否使用存钱罐支付
     */
    public static boolean supportWalletPay=false;
    /**
     * 是否显示支付限额条
     */
    public static boolean showPayLimit=false;
    public static boolean useCrossHosue=false;
    /**
     * 发票抬头的偏好键
     */
    public static String CHECKOUT_KEY_BILL_TITLE="vip_checkout_bill_com_title";
    private CheckoutConfig() {
    }
}
