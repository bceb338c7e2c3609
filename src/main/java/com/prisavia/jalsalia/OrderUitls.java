package com.prisavia.jalsalia;

import android.content.Context;

import com.synerel.sdk.order.OrderCreator;

/**
 * Order shortcuts of the app.
 */
public class OrderUitls {

    /**
     * Refreshes the order counts and opens the list of unpaid orders.
     */
    public static void refreshAndEnterOrderUnPaidList(Context context) {
        OrderCreator.getOrderController().requestOrders(context);
        OrderCreator.getOrderFlow().enterOrderUnPaidList(context);
    }
}
