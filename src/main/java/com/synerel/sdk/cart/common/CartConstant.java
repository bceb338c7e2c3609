package com.synerel.sdk.cart.common;

/**
 * <code>CartConstant</code> contains common cart constants.
 */
public class CartConstant {
    /**
     * Order status value sent as an empty string.
     */
    public static final String ORDER_STATUS_UNRECEIVER = "";

    /**
     * Order status value for unpaid orders.
     */
    public static final String ORDER_STATUS_UNPAID = "0";
}
