/*
 * Schedules two system alarms for discounted cart items: a notify alarm and a clear alarm, each
 * delivered as a broadcast to this app's package. When the notify alarm fires, the receiver shows
 * a notification and then schedules the clear alarm using a second configured delay. When the
 * clear alarm fires, it asks the server to clear the discount from the cart and then reports the
 * affected cart items as a statistics event on a background thread. The receiver is registered the
 * first time the AlarmManager is fetched, so it must be fetched before any alarm can be delivered.
 */
package com.jalsalia.vshhc.sale.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.model.entity.cart.CountDownTimeInfo;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.FlowerNotificationManager;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.network.networks.AgioActiveNetworks;
import com.jalsalia.vshhc.sale.model.cp.ClearAgioProperty;

import java.util.ArrayList;
import java.util.List;

public class AgioClearTimer {
    public static final String ACTION_AGIO_CLEAR = "action_agio_clear";
    public static final String ACTION_AGIO_NOTIFY = "action_agio_notify";
    /**
     * Lazily created singleton, with creation guarded by mLock.
     */
    private static AgioClearTimer mInstance;
    private static Object mLock = new Object();
    private AlarmManager mAlarmManager;
    /**
     * Each of these fields holds the pending intent of the alarm that is currently scheduled, and
     * is null once the alarm is stopped or has fired.
     */
    PendingIntent mClearPendingIntent;
    PendingIntent mNotifyPendingIntent;

    public static AgioClearTimer getInstance(){
        if(mInstance == null){
            synchronized (mLock){
                if(mInstance == null){
                    mInstance = new AgioClearTimer();
                }
            }
        }
        return mInstance;
    }

    public void startNotifyAlarm() {
        AlarmManager am = getAlarmManager();
        Intent intent = new Intent(ACTION_AGIO_NOTIFY);
        intent.setPackage(BaseApplication.getAppContext().getPackageName());
        // Both alarms use request code 0 but different actions, so they stay distinct.
        // FLAG_CANCEL_CURRENT drops an earlier pending intent of the same action, which also drops
        // its old alarm.
        mNotifyPendingIntent = PendingIntent.getBroadcast(
                BaseApplication.getAppContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        if (mNotifyPendingIntent != null) {
            // The configured value is in seconds and is converted to milliseconds, then counted
            // from boot time so that wall-clock changes don't shift it.
            long triggerAtTime = StartUpInfoConfiguration.getInstance().getCartClearPushAfterExitBackend() * 1000;
            triggerAtTime += SystemClock.elapsedRealtime();
            // ELAPSED_REALTIME does not wake the device; the alarm is delivered once the device is
            // awake after the trigger time.
            am.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime,
                    mNotifyPendingIntent);
        }
    }

    public void stopNotifyAlarm() {
        if (mNotifyPendingIntent != null) {
            AlarmManager am = getAlarmManager();
            am.cancel(mNotifyPendingIntent);
            mNotifyPendingIntent = null;
        }
    }

    /**
     * The delay is in milliseconds, measured on the elapsed-realtime clock.
     */
    public void startClearAlarm(long delay) {
        AlarmManager am = getAlarmManager();
        Intent confirmIntent = new Intent(ACTION_AGIO_CLEAR);
        confirmIntent.setPackage(BaseApplication.getAppContext().getPackageName());
        mClearPendingIntent = PendingIntent.getBroadcast(
                BaseApplication.getAppContext(), 0, confirmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        if (mClearPendingIntent != null) {
            am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+delay,
                    mClearPendingIntent);
        }
    }

    public void stopClearAlarm() {
        if (mClearPendingIntent != null) {
            AlarmManager am = getAlarmManager();
            am.cancel(mClearPendingIntent);
            mClearPendingIntent = null;
        }
    }

    public void stopAllAlarm(){
        stopNotifyAlarm();
        stopClearAlarm();
    }

    /**
     * Synchronized and null-checked, so the receiver is registered only once, together with the
     * first AlarmManager lookup.
     */
    private synchronized AlarmManager getAlarmManager() {
        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) BaseApplication.getAppContext()
                    .getSystemService(Context.ALARM_SERVICE);
            IntentFilter alarmFilter = new IntentFilter();
            alarmFilter.addAction(ACTION_AGIO_CLEAR);
            alarmFilter.addAction(ACTION_AGIO_NOTIFY);
            // On Android 13 and later, the receiver is registered as not exported, so only
            // broadcasts from within the app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BaseApplication.getAppContext().registerReceiver(mAlarmBC, alarmFilter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                BaseApplication.getAppContext().registerReceiver(mAlarmBC, alarmFilter);
            }
        }
        return mAlarmManager;
    }

    protected BroadcastReceiver mAlarmBC = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_AGIO_CLEAR.equals(action)) {
                AgioActiveNetworks.clearAgioInCart(new VipAPICallback(){

                });
                // The alarm has fired, so there is nothing left for stopClearAlarm to cancel.
                mClearPendingIntent = null;

                // Cart data is read and serialized on a pool thread rather than on the receiver's
                // thread. If anything in the try block throws, no event is sent.
                ThreadPoolUtil.execute(new ProvityRunnable(){

                    @Override
                    public void job() {
                        try{
                            List<CountDownTimeInfo> list = CartCreator.getCartController().getTimeLists();
                            if(list != null && list.size()>0){
                                CartController controller = CartCreator.getCartController();
                                ArrayList<ClearAgioProperty> data = new ArrayList<>();
                                long clearTime = System.currentTimeMillis();
                                for(CountDownTimeInfo l:list){
                                    ClearAgioProperty clearAgioProperty = new ClearAgioProperty();
                                    clearAgioProperty.clean_time = clearTime;
                                    clearAgioProperty.size_id = l.sizeId;
                                    // Every entry shares one clean_time; left_time comes from the
                                    // cart controller, given the item's countdown converted from
                                    // seconds to milliseconds.
                                    clearAgioProperty.left_time = controller.getElapsedRemainingTime(l.relativeCountDownTime * 1000L);
                                    clearAgioProperty.type = 1;
                                    data.add(clearAgioProperty);
                                }
                                // All items are sent as one event, as a JSON array.
                                CpEvent.trig(CpBaseDefine.EVENT_CLEAN_GOODS, new Gson().toJson(data));
                            }
                        }catch (Exception e){}
                    }
                });
            } else if (ACTION_AGIO_NOTIFY.equals(action)) {
                // Clear delay in seconds; it is shown in the notification and then used to
                // schedule the clear alarm.
                int delay = StartUpInfoConfiguration.getInstance().getCartClearTimeAfterExitBackend();
                FlowerNotificationManager.getInstance()
                        .showClearAgioNotification(FlowerApplication.getAppContext(), delay);
                // Converts the delay to milliseconds, so the clear alarm fires that many seconds
                // after the notification.
                startClearAlarm(delay * 1000);
                mNotifyPendingIntent = null;
            }
        }
    };

}
