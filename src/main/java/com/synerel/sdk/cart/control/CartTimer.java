/*
 * Abstract countdown bound to a CartController. createInstance returns an AlarmCartTimer when
 * CartConfig.useCartAlarm is set, otherwise a HandlerCartTimer.
 */
package com.synerel.sdk.cart.control;

import android.content.Context;

import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

abstract class CartTimer {

    protected CartController mCartController;

    public static CartTimer createInstance(CartController cartController) {
        return CartConfig.useCartAlarm ? new AlarmCartTimer(cartController) : new HandlerCartTimer(cartController);
    }

    public CartTimer(CartController cartController) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mCartController = cartController;
    }

    /**
     * Subclasses implement starting and stopping; both are package-private and take no timing
     * values here.
     */
    abstract void startTickTimer(Context context);

    abstract void stopCountDownTimer();

}
