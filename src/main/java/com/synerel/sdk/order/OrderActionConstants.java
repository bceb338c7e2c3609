/*
 * Holds intent-style action names and integer status codes for order events. Most action strings
 * share the class's fully qualified name as a prefix, so they stay unique across the app.
 */
package com.synerel.sdk.order;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class OrderActionConstants {

    /**
     * Evaluates to "com.synerel.sdk.order.OrderActionConstants." followed by the action name.
     */
    private static final String PREFIX = OrderActionConstants.class.getName() + ".";
    public static final int ORDER_CATE_EMPTY_STATUS_CODE = 15002;
    public static final int ORDER_WAREHOUSE_STATUS_CODE = 15003;
    public static final int ORDER_COUPON_STATUS_CODE = 15004;
    public static final int ORDER_FDS_ERRO_STATUS_CODE = 15008;
    public static final String ORDER_CREATE_ACTION = PREFIX + "ORDER_CREATE_ACTION";
    public static final String ORDER_PAY_DONE_ACTION = PREFIX + "ORDER_PAY_DONE_ACTION";
    public static final String ORDERS_REFRESH_ACTION = PREFIX + "ORDERS_REFRESH_ACTION";
    public static final String ORDER_CANCEL_ACTION = PREFIX + "ORDER_CANCEL_ACTION";
    public static final String ORDER_BONUS_EXPIRE = PREFIX + "ORDER_BONUS_EXPIRE";

    /**
     * The leading underscore gives "...OrderActionConstants._ORDER_CANCEL_RETURN", unlike the
     * other actions.
     */
    public static final String ORDER_CANCEL_RETURN = PREFIX + "_ORDER_CANCEL_RETURN";

    public static final int ORDER_BONUS_EXPIRE_STATUS_CODE = 15014;

    /**
     * A plain code string without the PREFIX, unlike the action names around it.
     */
    public static final String ORDER_CANCEL_REASON = "10";
    public static final String ORDER_DELETE_HHC_ACTION = PREFIX + "ORDER_DELETE_HHC_ACTION";

    public OrderActionConstants() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
