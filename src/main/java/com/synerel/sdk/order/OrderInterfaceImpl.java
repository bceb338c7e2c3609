/*
 * Adapter that Order.init registers. It forwards enterOrderDetail to the static Order facade,
 * which reaches the current OrderController.
 */
package com.synerel.sdk.order;

import android.content.Context;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class OrderInterfaceImpl implements OrderInterface {

    public OrderInterfaceImpl() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void enterOrderDetail(Context context, String orderSn) {
        Order.enterOrderDetail(context,orderSn);
    }
}
