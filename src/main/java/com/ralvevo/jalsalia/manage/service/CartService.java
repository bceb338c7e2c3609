/*
 * Runs as a started service that drives cart countdown timers and tells the bag view to refresh
 * through broadcasts. onStart reads an action and a cart_time duration. Countdown requests go
 * through timerHandler, which calls startCountDown to replace the single purchaseTimer. The timers
 * and cartTime are static, so every instance shares them, and cancelTimer can reach them without
 * an instance. Handled starts, the purchase-clear path and onDestroy all send the BagsReceiver
 * broadcast, and showCartNotification posts countdown notices.
 */
package com.ralvevo.jalsalia.manage.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.receiver.PurchaseCartReceiver;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.LogUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.NotificationActionActivity;

import java.util.Random;

@SuppressLint("NewApi")
public class CartService extends Service {

    private static CountDownTimer cartTimer = null;
    private static CountDownTimer purchaseTimer = null;
    // 创建购物车时间 单位为毫秒
    public static long cartTime = -1;

    /**
     * Set in onCreate and used as the Context for SessionUtils in handleAction.
     */
    private CartService serviceInstance;
    private final int cartMessageId = 872903485;
    private final int timerMessageWhat = 12309845;
    private String action = "";
    private boolean active = false;
    int timeoutSeconds = 300;

    @Override
    public void onCreate() {
        cartTime = -1;
        serviceInstance = this;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        LogUtils.info(getClass(), "----------------------------i am in on star");
        if (intent != null) {
            action = intent.getAction();
            // Holds -1 when the extra is absent, which handleCountDown treats as a clear.
            long time = intent.getLongExtra("cart_time", -1);

            // A null or empty action skips both the handling and the bags broadcast.
            if (!CommonUtils.isEmpty(action)) {
                if (action.equals("jalsalia.shop.cart.clear"))
                    handleCountDown(time);
                else if (action.equals("jalsalia.cart.reset")) {
                    Message msg = Message.obtain();
                    msg.what = timerMessageWhat;
                    msg.obj = time;
                    // The reset path bypasses handleCountDown, so even a zero or negative time is
                    // posted to the timer.
                    timerHandler.sendMessageAtFrontOfQueue(msg);
                }
                sendBagsBroadcast();
            }
        }
    }

    private void handleCountDown(long time) {
        // Example: a cart_time of 300000 posts a timer message, while 0 or a missing value (-1)
        // clears instead.
        if (time > 0) {
            LogUtils.info(getClass(), "----------------------------i am in havetime " + time);
            Message msg = Message.obtain();
            msg.what = timerMessageWhat;
            msg.obj = time;
            timerHandler.sendMessageAtFrontOfQueue(msg);
        } else {
            // With this action, handleAction skips the purchase branch and only sends the bags
            // broadcast.
            handleAction("jalsalia.shop.cart.clear");
            if (cartTimer != null) {
                cartTimer.cancel();
                cartTimer = null;
                cartTime = -1;
            }
        }
    }

    /**
     * 发送购物袋广播
     */
    private void sendBagsBroadcast() {
        Intent intent = new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cartTimer != null) {
            cartTimer.cancel();
            cartTimer = null;
            cartTime = -1;
        }
        // Only the bags broadcast goes out here, because this action does not match the
        // purchase-clear branch.
        handleAction("jalsalia.shop.cart.clear");
    }

    final void startCountDown(long time) {
        // Runs only when the last action received was purchase.shop.cart.clear or
        // jalsalia.cart.reset. The previous purchase timer is cancelled first, so at most one runs.
        if (action.equals("purchase.shop.cart.clear") || action.equals("jalsalia.cart.reset")) {
            if (purchaseTimer != null) {
                purchaseTimer.cancel();
                purchaseTimer = null;
            }

            // The timer gets this service, the duration and a 1000 ms interval.
            purchaseTimer = new CartCountDownTimer(this, time, 1000);

            purchaseTimer.start();
        }
    }

    private void handleAction(String action) {
        // Only this action resets BaseApplication.activeRequests, clears the cartDownTimePurchase
        // session value, cancels the purchase timer and broadcasts PurchaseCartReceiver.ACTION
        // with type false; every action still sends the bags broadcast below.
        if (action.equals("purchase.shop.cart.clear")) {
            BaseApplication.activeRequests = 0;
            SessionUtils.putString(serviceInstance, "cartDownTimePurchase", "");
            cancelPurchaseTimer();

            Intent intent = new Intent(PurchaseCartReceiver.ACTION);
            intent.putExtra("type", false);
            sendBroadcast(intent);
        }

        Intent intent = new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
        sendBroadcast(intent);
    }

    /**
     * 取消购物车倒计时
     */
    public static void cancelTimer() {
        // Static, so callers can stop the shared purchase timer without a service instance.
        if (purchaseTimer != null) {
            purchaseTimer.cancel();
            purchaseTimer = null;
        }
    }

    private void cancelPurchaseTimer() {
        if (purchaseTimer != null) {
            purchaseTimer.cancel();
            purchaseTimer = null;
        }

    }

    /**
     * The handler uses the looper of the thread that constructs the service, and
     * sendMessageAtFrontOfQueue puts timer messages ahead of anything already queued.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case timerMessageWhat:
                // msg.obj holds a boxed Long from onStart or handleCountDown, so parsing its text
                // gives back the same value.
                Long time = Long.valueOf(msg.obj.toString());
                startCountDown(time);
                break;

            default:
                break;
            }
        }
    };

    /**
     * 显示购物车倒计时的提示
     */
    final void showCartNotification(Context context, String message) {
        if (message != null) {

            try {
                // Tapping opens NotificationActionActivity with type 9 and value cart_count_down;
                // FLAG_UPDATE_CURRENT refreshes those extras on the shared PendingIntent.
                Intent notificationIntent = new Intent(this, NotificationActionActivity.class);
                notificationIntent.putExtra("type", 9);
                notificationIntent.putExtra("value", "cart_count_down");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Notification notification = new Notification(R.drawable.icon, "\u552f\u54c1\u56e2", System.currentTimeMillis());

                PendingIntent pi = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // 默认提示音
                notification.defaults = Notification.DEFAULT_SOUND;

                // Adds associated flags.
                notification.flags = Notification.FLAG_AUTO_CANCEL;

                // Creates an expanded notification view.
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.new_notification_text);
                remoteViews.setImageViewResource(R.id.notification_image, R.drawable.icon);
                remoteViews.setTextViewText(R.id.notification_content, message);
                notification.contentView = remoteViews;

                notification.contentIntent = pi;

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // A random id seeded from the clock gives each notice its own slot, so successive
                // countdown notices don't replace one another.
                Random random = new Random(System.currentTimeMillis());
                // 发送
                manager.notify(random.nextInt(), notification);
            } catch (Exception e) {
                // Failures while building or posting are printed and swallowed, so the caller
                // never sees an exception.
                e.printStackTrace();
            }
        }

    }

}
