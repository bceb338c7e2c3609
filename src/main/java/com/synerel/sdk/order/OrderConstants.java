/*
 * Holds result codes for cross-stock and rebuy checks, plus a list setting. ORDER_CROSS_OK and
 * ORDER_REBUY_OK are both 200, so a single switch cannot tell them apart.
 */
package com.synerel.sdk.order;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class OrderConstants {

    public static final int ORDER_CROSS_OK = 200;
    public static final int ORDER_CROSS_STOCK_HAVE_NONE = 15010;
    public static final int ORDER_CROSS_STOCK_NOT_ALL = 15011;
    public static final int ORDER_CROSS_STOCK_OK = 201;

    public static final int ORDER_REBUY_OK = 200;
    public static final int ORDER_REBUY_NO_GOODS = 11102;
    public static final int ORDER_REBUY_HAITAO_BUY_NOW = 11101;
    public static final int ORDER_REBUY_PART = 11103;
    public static final int ORDER_REBUY_SINGLE_ORDER = 11107;
    /**
     * Unlike the other members it is not final, so it can be changed at runtime; it starts at 10.
     */
    public static int ORDER_LIST_PAGE = 10;

    public OrderConstants() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
