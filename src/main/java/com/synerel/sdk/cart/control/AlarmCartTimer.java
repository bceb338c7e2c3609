/*
 * Schedules two AlarmManager broadcasts from the controller's single remaining time: a warning
 * when mNotificationTime is left and a finish shortly after the time runs out. The receiver,
 * registered when the alarm manager is first fetched, relays them as local cart broadcasts.
 * startTickTimer cancels any earlier alarms before scheduling, so it can be called repeatedly to
 * reschedule.
 */
package com.synerel.sdk.cart.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;

/**
 * <p>Title: AlarmCartTimer</p>
 * <p>Description: use AlarmManager to count down.</p>
 *
 */
class AlarmCartTimer extends CartTimer {
    protected AlarmManager mAlarmManager;
    protected PendingIntent mLastFiveMinutePI;
    protected PendingIntent mFinishPI;
    /**
     * Both actions are prefixed with the controller's class name, and the receiver's filter lists
     * exactly these two.
     */
    protected final String ACTION_LAST_FIVE_MIN = CartController.class.getName() + ".ACTION_LAST_FIVE_MIN";
    protected final String ACTION_FINISH = CartController.class.getName() + ".ACTION_FINISH";
    protected BroadcastReceiver mAlarmBC = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_FINISH.equals(action)) {
                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_FINISH);
            } else if (ACTION_LAST_FIVE_MIN.equals(action)) {
                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.TIME_TO_NOTIFICATION);
            }
        }
    };

    /**
     * Fetching the service also registers the receiver, once per instance, so it is in place
     * before the first alarm set through it can fire.
     */
    protected synchronized AlarmManager getAlarmManager() {
        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_LAST_FIVE_MIN);
            filter.addAction(ACTION_FINISH);
            BaseApplication.getAppContext().registerReceiver(mAlarmBC, filter);
        }
        return mAlarmManager;
    }

    public AlarmCartTimer(CartController cartController) {
        super(cartController);
    }

    @Override
    protected void startTickTimer(Context context) {
        stopCountDownTimer();

        if (mCartController.isCartEmpty()) {
            return;
        }
        // The remaining time is added to elapsedRealtime, so it is in milliseconds; zero or less
        // schedules nothing.
        long time = mCartController.getRemainingTime();
        if (time > 0) {
            final long _5minute = mCartController.mNotificationTime;
            // The warning is set only while more than the notification time is left; otherwise
            // only the finish alarm is set.
            if (time > _5minute) {
                if (mLastFiveMinutePI == null) {
                    Intent intent = new Intent(ACTION_LAST_FIVE_MIN);
                    mLastFiveMinutePI = PendingIntent.getBroadcast(context, 0, intent, 0);
                }
                getAlarmManager().set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
                        + time - _5minute,
                        mLastFiveMinutePI);
            }

            if (mFinishPI == null) {
                Intent intent = new Intent(ACTION_FINISH);
                mFinishPI = PendingIntent.getBroadcast(context, 0, intent, 0);
            }
            // The finish fires 2000 ms after the deadline. Example: 420000 ms left with a 300000
            // ms notification time gives a warning in 120000 ms and a finish in 422000 ms.
            getAlarmManager().set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + time + 2 * 1000L,
                    mFinishPI);
        }
    }

    @Override
    protected void stopCountDownTimer() {
        // A null manager means no alarm was ever set through this instance.
        if (mAlarmManager != null) {
            if (mLastFiveMinutePI != null) {
                getAlarmManager().cancel(mLastFiveMinutePI);
            }
            if (mFinishPI != null) {
                getAlarmManager().cancel(mFinishPI);
            }
        }
    }
}
