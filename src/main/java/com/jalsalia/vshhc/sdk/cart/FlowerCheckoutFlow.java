/*
 * Plugs into the SDK checkout flow: when checkout is entered from a Context, it opens
 * FlowerCheckoutMainActivity through that activity's own launcher.
 */
package com.jalsalia.vshhc.sdk.cart;

import android.content.Context;

import com.synerel.sdk.checkout.control.CheckoutFlow;
import com.jalsalia.vshhc.sdk.cart.activity.FlowerCheckoutMainActivity;

/**
 * 结算入口
 *
 */
public class FlowerCheckoutFlow extends CheckoutFlow {
    @Override
    public void enterCheckout(Context context) {
        FlowerCheckoutMainActivity.startMe(context);
    }
}
