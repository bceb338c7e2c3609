/*
 * Shows cart countdown reminders. isTimeTo schedules a one-shot TimerTask; when it runs and
 * PackageUtil reports code 0 for a call not marked background, it reacts to the top activity of
 * the first running task, and any other code posts a status-bar notification. Starting the service
 * with ACTION_START_TIMER runs a countdown that triggers one reminder when five minutes or less
 * remain and stops the service at the end. Tapping the notification restarts the service with
 * ACTION_JUMP, which logs an event and opens NotificationActionActivity.
 */
package com.prisavia.jalsalia.manage.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.CartHTMLActivity;
import com.prisavia.jalsalia.activity.CartNotificationActivity;
import com.prisavia.jalsalia.activity.NotificationActionActivity;
import com.prisavia.jalsalia.activity.JalsaLiaPaymentActivity;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.utility.PackageUtil;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CartBgService extends Service {

    public static final String ACTION_START_TIMER = "action_start_timer";

    public static final String ACTION_JUMP = "action_jump";

    public static final String JUMP_CART = "jump_cart";

    public static final String Time = "time";

    public static final long FIVE_MIN = 5 * 60 * 1000;

    public static final int NOTIFY_TYPE_5 = 5;

    public static final int NOTIFY_TYPE_0 = 0;

    /**
     * Static guard so a second ACTION_START_TIMER is ignored while one is being set up; it is
     * reset as soon as the countdown has started.
     */
    private static boolean isTiming = false;

    private boolean notify5Min = false;

    /**
     * Bound to the main looper so the Toast can be shown from the Timer's background thread;
     * msg.obj carries the Context to show it with.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText((Context) msg.obj, R.string.cart_notifi_5_min,
                    Toast.LENGTH_LONG).show();
        }
    };

    private int afterInMin = 1;

    /**
     * type NOTIFY_TYPE_0 returns without scheduling anything; after is the delay in milliseconds;
     * isBg true skips the top-activity branch, so then only the non-zero-code path shows a
     * notification.
     */
    public static void isTimeTo(final Context context, final int type,
            long after, final boolean isBg) {
        if (type == NOTIFY_TYPE_0) {
            return;
        }

        // Each call creates its own Timer whose thread runs the task once after the given delay.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                int code = PackageUtil.getAppRunningCode(context);
                String title = type == NOTIFY_TYPE_0 ? context
                        .getString(R.string.cart_notifi_0_min) : context
                        .getString(R.string.cart_notifi_5_min);

                if (code == 0) {
                    if (!isBg) {
                        ActivityManager activityManager = (ActivityManager) context
                                .getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                                .getRunningTasks(Integer.MAX_VALUE);
                        // code is 0 on this path, so this reads the first entry of the running
                        // task list.
                        ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(code);

                        if (taskInfo == null || taskInfo.topActivity == null) {
                            return;
                        }
                        Intent mIntent = new Intent();
                        mIntent.putExtra("title", title);
                        mIntent.putExtra("type", type);
                        // 支付时不提示
                        if (!taskInfo.topActivity.getClassName().equals(
                                JalsaLiaPaymentActivity.class.getName())) {
                            // The product page gets a broadcast to show its own prompt, the cart
                            // page gets a Toast, and any other top activity has
                            // CartNotificationActivity started over it.
                            if (taskInfo.topActivity.getClassName().equals(
                                    NewVipProductsActivity.class.getName())) {
                                mIntent.setAction("vip.cart.notify.newvipproductsActivity");
                                context.sendBroadcast(mIntent);
                            } else if (taskInfo.topActivity.getClassName()
                                    .equals(CartHTMLActivity.class.getName())) {
                                Message msg = new Message();
                                msg.obj = context;
                                handler.sendMessage(msg);
                            } else {
                                mIntent.setClass(context,
                                        CartNotificationActivity.class);
                                // NEW_TASK is needed because the context may be a service rather
                                // than an Activity.
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(mIntent);
                            }

                        }
                    }
                } else {
                    showNotification(context, title);
                }
            }
        }, after);
    }

    /**
     * Tapping the notification starts this service with action_jump through
     * PendingIntent.getService; FLAG_UPDATE_CURRENT refreshes that intent, the fixed id 9999 makes
     * a newer reminder replace the one shown, and FLAG_AUTO_CANCEL removes it on tap. A null title
     * shows nothing, and any exception is printed and swallowed.
     */
    private static void showNotification(Context context,String title) {
        if (title == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, CartBgService.class);
            intent.setAction("action_jump");

            Notification notification = new Notification(
                    R.drawable.icon_push, title, System.currentTimeMillis());

            PendingIntent contentIntent = PendingIntent.getService(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.notification_text);
            rv.setImageViewResource(R.id.notification_image, R.drawable.icon);
            rv.setTextViewText(R.id.notification_txt, title);
            notification.contentView = rv;
            notification.contentIntent = contentIntent;
            nm.notify(9999, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // Extra "time" is the remaining time in milliseconds; when it is already five minutes or
        // less, notify5Min starts true and no reminder fires during ticks.
        if (action.equals(ACTION_START_TIMER)) {
            if (isTiming) {
                return;
            }
            isTiming = true;
            Bundle bd = intent.getExtras();
            if (bd != null) {
                long time = bd.getLong(Time);
                notify5Min = time <= FIVE_MIN;

                CountDownTimer downTimer = new CountDownTimer(time, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Fires once per countdown, e.g. with time 420000 (seven minutes) it fires
                        // at the first tick with 300000 or less left, with no delay and isBg true.
                        if (!notify5Min && millisUntilFinished <= FIVE_MIN) {
                            notify5Min = true;
                            isTimeTo(CartBgService.this, NOTIFY_TYPE_5, 0,
                                    true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The service ends when the countdown finishes.
                        CartBgService.this.stopSelf();
                    }

                };
                downTimer.start();
                isTimeTo(this, NOTIFY_TYPE_0, afterInMin * 60 * 1000, true);
                isTiming = false;

            }
        } else

        if (action.equals(ACTION_JUMP)) {
            // Event value 2 for a temporary user, 1 otherwise.
            CpEvent.trig("active_cart_alert",
                    PreferencesUtils.isTempUser(this) ? 2 : 1);
            Intent mIntent = new Intent(this, NotificationActionActivity.class);
            mIntent.putExtra("type", 9);
            mIntent.putExtra("value", "cart_5_min");
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
            // The service stops once the activity has been launched.
            stopSelf();
        }
    }
}
