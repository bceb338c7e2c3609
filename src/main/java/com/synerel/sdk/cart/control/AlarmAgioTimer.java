/*
 * Schedules AlarmManager broadcasts for the earliest positive countdown in the controller's time
 * list: one ten minutes before it, one five minutes before it and one when it ends. A receiver,
 * registered on the application context the first time the alarm manager is fetched, turns each
 * system broadcast into the matching local cart broadcast. startTickTimer cancels earlier alarms
 * first, so calling it again reschedules instead of stacking alarms; stopCountDownTimer only
 * cancels.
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
 * <p>Title: AlarmAgioTimer</p>
 * <p>Description: use AlarmManager to count down.</p>
 *
 */
class AlarmAgioTimer extends AgioTimer {
    protected AlarmManager mAlarmManager;
    protected PendingIntent mLastFiveMinPI;
    protected PendingIntent mLastTenMinPI;
    /**
     * Each PendingIntent is created once and then reused, so cancel can match the alarm that was
     * set with it.
     */
    protected PendingIntent mFinishPI;
    protected final String ACTION_LAST_TEN_MIN = "AGIO_ACTION_LAST_TEN_MIN";
    protected final String ACTION_LAST_FIVE_MIN = "AGIO_ACTION_LAST_FIVE_MIN";
    protected final String ACTION_FINISH = "AGIO_ACTION_FINISH";
    /**
     * Maps each alarm action to a local cart broadcast; the filter built in getAlarmManager
     * decides which actions arrive.
     */
    protected BroadcastReceiver mAlarmBC = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_FINISH.equals(action)) {
                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_FINISH);
            } else if (ACTION_LAST_FIVE_MIN.equals(action)) {
                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.FIVE_TIME_TO_NOTIFICATION);
            } else if (ACTION_LAST_TEN_MIN.equals(action)) {
                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.TEN_TIME_TO_NOTIFICATION);
            }
        }
    };

    /**
     * Fetching the service and registering the receiver happen together, so the receiver is
     * registered once per instance, the first time an alarm is scheduled.
     */
    protected synchronized AlarmManager getAlarmManager() {
        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_LAST_TEN_MIN);
            filter.addAction(ACTION_LAST_FIVE_MIN);
            filter.addAction(ACTION_FINISH);
            BaseApplication.getAppContext().registerReceiver(mAlarmBC, filter);
        }
        return mAlarmManager;
    }

    public AlarmAgioTimer(CartController cartController) {
        super(cartController);
    }

    @Override
    protected void startTickTimer(Context context) {
        stopCountDownTimer();

        // An empty cart or a missing or empty time list returns with every alarm already cancelled
        // by the call above.
        if (mCartController.isCartEmpty() || mCartController.getTimeLists() == null || mCartController.getTimeLists().size() == 0) {
            return;
        }
        int size = mCartController.getTimeLists().size();
        // The alarms share one set of PendingIntents, so only the earliest positive deadline is
        // scheduled.
        long earliest = Long.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            // relativeCountDownTime is multiplied by 1000 to get milliseconds; entries at zero or
            // below are skipped. If none is positive, earliest stays Long.MAX_VALUE and nothing is
            // scheduled.
            long t = mCartController.getTimeLists().get(i).relativeCountDownTime * 1000L;
            if (t > 0 && t < earliest) {
                earliest = t;
            }
        }
        for (int i = 0; i < size; i++) {
            long time = mCartController.getTimeLists().get(i).relativeCountDownTime * 1000L;
            // Example: 900 gives 900000 ms, so the ten-minute alert fires in 300000 ms, the
            // five-minute one in 600000 ms and the finish in 900000 ms; 400 gives only the
            // five-minute alert, in 100000 ms, and the finish.
            if (time > 0 && time == earliest) {
                if (time > mTenTime) {
                    if (mLastTenMinPI == null) {
                        Intent intent = new Intent(ACTION_LAST_TEN_MIN);
                        mLastTenMinPI = PendingIntent.getBroadcast(context, 0, intent, 0);
                    }
                    // Every entry reuses the same PendingIntent, and AlarmManager.set replaces an
                    // alarm already scheduled for it, so only the earliest entry's times are
                    // scheduled. ELAPSED_REALTIME counts time spent asleep but does not wake the
                    // device.
                    getAlarmManager().set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + time - mTenTime, mLastTenMinPI);
                }

                if (time > mFiveTime) {
                    if (mLastFiveMinPI == null) {
                        Intent intent = new Intent(ACTION_LAST_FIVE_MIN);
                        mLastFiveMinPI = PendingIntent.getBroadcast(context, 0, intent, 0);
                    }
                    getAlarmManager().set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + time - mFiveTime, mLastFiveMinPI);
                }

                if (mFinishPI == null) {
                    Intent intent = new Intent(ACTION_FINISH);
                    mFinishPI = PendingIntent.getBroadcast(context, 0, intent, 0);
                }
                getAlarmManager().set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + time, mFinishPI);
            }
        }
    }

    @Override
    protected void stopCountDownTimer() {
        // A null manager means nothing was ever scheduled, and checking the field rather than
        // calling getAlarmManager avoids registering the receiver just to cancel.
        if (mAlarmManager != null) {
            if (mLastTenMinPI != null) {
                getAlarmManager().cancel(mLastTenMinPI);
            }
            if (mLastFiveMinPI != null) {
                getAlarmManager().cancel(mLastFiveMinPI);
            }
            if (mFinishPI != null) {
                getAlarmManager().cancel(mFinishPI);
            }
        }
    }

}
