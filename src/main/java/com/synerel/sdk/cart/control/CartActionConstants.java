/*
 * Action names for the local broadcasts the cart controller and its timers send to the screens:
 * cart, countdown and history refresh, the countdown end and the warnings before it. Most share a
 * class-name prefix; the five- and ten-minute warnings and the guide key are plain literals.
 */
package com.synerel.sdk.cart.control;

/**
 * <p>Title: CartActionConstants</p>
 */
public class CartActionConstants {

    /**
     * The full class name plus a dot, so prefixed actions carry this class's fully qualified path.
     */
    private static final String PREFIX = CartActionConstants.class.getName() + ".";

    /**
     * controller(service)通知界面订单刷新
     */
    public static final String CART_REFRESH = PREFIX + "CART_REFRESH";
    /**
     * controller(service)通知界面倒计时刷新
     */
    public static final String CART_TIMER_REFRESH = PREFIX + "CART_TIMER_REFRESH";
    /**
     * controller(service)通知界面倒计时结束
     */
    public static final String CART_TIMER_FINISH = PREFIX + "CART_TIMER_FINISH";
    /**
     * controller(service)通知界面购物车倒计时结束前通知
     */
    public static final String TIME_TO_NOTIFICATION = PREFIX + "TIME_TO_NOTIFICATION";
    /**
     * 购物车中倒计时之前5分钟提示
     */
    public static final String FIVE_TIME_TO_NOTIFICATION = "five_min_notification";
    /**
     * 购物车中倒计时之前10分钟提示
     */
    public static final String TEN_TIME_TO_NOTIFICATION = "ten_min_notification";
    /**
     * 履历刷新
     */
    public static String HISTORY_REFRESH = PREFIX + "HISTORY_REFRESH";

    /**
     * 添加到购物车后显示自定义区域提示
     */
    public static final String CART_SHOWN_CUSTOM_GUIDE_COUDAN = "cart_shown_custom_guide_coudan";
}
