package com.ralvevo.jalsalia.manage.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LodingActivity;

/**
 * For every broadcast it receives, it posts a fixed title and text that open LodingActivity when
 * tapped.
 */
public class NotifyRecever extends BroadcastReceiver {

    /**
     * A fixed ID makes each new broadcast replace the previous notification instead of adding
     * another.
     */
    private final int notifyID = 123412;

    @Override
    public void onReceive(Context context, Intent intent) {

        // 标题
        String title = "《订阅通知》";
        // 消息内容
        String msgStr = "名牌之都，时尚之汇，尽在优选商城！";

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 创建一个Notification通知
        Notification notification = new Notification(R.drawable.sharephoto, "通知", System.currentTimeMillis());

        Intent notificationIntent = new Intent(context, LodingActivity.class);
        // If LodingActivity is already in the task, the activities above it are closed rather
        // than stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notification.defaults = Notification.DEFAULT_SOUND;
        // 设置在Notification被点击时自动撤销
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;

        // The same request code and intent each time, so repeated broadcasts reuse one
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        // 设定一个Notification的事件为对应的Activity
        notification.setLatestEventInfo(context, title, msgStr, contentIntent);
        notificationManager.notify(notifyID, notification);

    }

}
