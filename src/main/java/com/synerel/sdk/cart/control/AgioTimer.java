/*
 * Base for cart countdown timers that keep a CartController and schedule or cancel deadline
 * alerts; the factory always returns the AlarmManager-based subclass.
 */
package com.synerel.sdk.cart.control;

import android.content.Context;

/**
 * <p>Title: AgioTimer</p>
 *
 */
abstract class AgioTimer {
    /**
     * Thresholds in milliseconds, measured back from a deadline.
     */
    protected long mFiveTime = 300000;
    protected long mTenTime = 600000;

    protected CartController mCartController;

    public static AgioTimer createInstance(CartController controller) {
        return new AlarmAgioTimer(controller);
    }

    public AgioTimer(CartController cartController) {
        mCartController = cartController;
    }

    abstract void startTickTimer(Context context);

    abstract void stopCountDownTimer();
}
