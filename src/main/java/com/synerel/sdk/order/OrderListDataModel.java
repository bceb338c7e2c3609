/*
 * Pairs an order entity with an expand flag for list display. The fully qualified type avoids
 * clashing with the Order facade in this package.
 */
package com.synerel.sdk.order;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class OrderListDataModel {

    public com.synerel.sdk.order.model.entity.Order order;
    public boolean expand;

    public OrderListDataModel(com.synerel.sdk.order.model.entity.Order order, boolean expand) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.order = order;
        this.expand = expand;
    }
}
