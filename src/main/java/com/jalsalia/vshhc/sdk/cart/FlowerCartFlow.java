/*
 * Plugs into the SDK cart flow: when the cart is entered from a Context, it opens
 * FlowerCartMainActivity through that activity's own launcher.
 */
package com.jalsalia.vshhc.sdk.cart;

import android.content.Context;

import com.synerel.sdk.cart.control.CartFlow;
import com.jalsalia.vshhc.sdk.cart.activity.FlowerCartMainActivity;

/**
 * 购物车入口
 *
 */
public class FlowerCartFlow extends CartFlow {
    @Override
    public void enterCart(Context context) {
        FlowerCartMainActivity.startMe(context);
    }
}
