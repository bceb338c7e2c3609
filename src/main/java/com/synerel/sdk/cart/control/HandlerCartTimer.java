/*
 * Schedules two local broadcasts on the Handler returned by BaseApplication.getHandler(), based on
 * the cart's remaining time. The first broadcast fires when the notification window opens and the
 * second when the timer runs out. startTickTimer cancels any pending posts before scheduling new
 * ones.
 */
package com.synerel.sdk.cart.control;

import android.content.Context;
import android.os.Handler;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;

/**
 * @description HandlerTimer
 */
class HandlerCartTimer extends CartTimer {
    public HandlerCartTimer(CartController cartController) {
        super(cartController);
    }

    protected Runnable mLastFiveMinuteNTF = new Runnable() {

        @Override
        public void run() {
            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.TIME_TO_NOTIFICATION);
        }
    };

    protected Runnable mFinishNTF = new Runnable() {
        @Override
        public void run() {
            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_FINISH);
        }
    };

    @Override
    void startTickTimer(Context ctx) {
        // Cancelling first makes a repeat call replace the pending broadcasts instead of adding
        // more, and leaves nothing scheduled when the cart is empty.
        stopCountDownTimer();
        if (mCartController.isCartEmpty()) {
            return;
        }
        long remainingTime = mCartController.getRemainingTime();
        if (remainingTime > 0) {
            Handler handler = BaseApplication.getHandler();
            long _5minute = mCartController.mNotificationTime;
            // Example: with remainingTime 1,200,000 ms and mNotificationTime 300,000 ms, the
            // warning posts after 900,000 ms. With 200,000 ms remaining, no warning is posted.
            if (remainingTime > _5minute) {
                handler.postDelayed(mLastFiveMinuteNTF, remainingTime - _5minute);
            }
            // The finish broadcast is posted whenever time remains, whether or not a warning was
            // scheduled.
            handler.postDelayed(mFinishNTF, remainingTime);
        }
    }

    @Override
    protected void stopCountDownTimer() {
        Handler handler = BaseApplication.getHandler();
        // removeCallbacks matches by Runnable instance, so these calls target posts of the two
        // field Runnables.
        handler.removeCallbacks(mLastFiveMinuteNTF);
        handler.removeCallbacks(mFinishNTF);
    }
}
