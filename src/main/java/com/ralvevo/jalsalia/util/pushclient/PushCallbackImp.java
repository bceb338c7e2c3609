/*
 * Implements the push SDK's callback: it answers the SDK's identity queries (warehouse key, device
 * mid, token, app name, channel id, user id) and turns each arrived message into a system
 * notification. messageArrived hands the message to showNotification. That method rechecks the
 * same "acceptNoticeKey" setting that acceptNotice reports, then parses the optional
 * custom_property JSON into a type and a value. It packs those, together with the push id and msg
 * type, into an Intent for NotificationActionActivity and posts a notification drawn with a custom
 * RemoteViews layout. The shared Random supplies both the PendingIntent request code and the
 * notification id for every message.
 */
package com.ralvevo.jalsalia.util.pushclient;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.util.ShareManager;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.NotificationActionActivity;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.NotificationManage;

import java.util.Random;

import org.json.JSONObject;

/**
 * 消息推送回调.
 */
public class PushCallbackImp implements NotificationManage.PushCallback {

    /**
     * Two values are drawn per shown message. Because the request codes differ,
     * FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier message's pending intent.
     */
    private final Random random = new Random(System.currentTimeMillis());

    public PushCallbackImp() {
    }

    @Override
    public void messageArrived(Context context, HttpPushMessage message) {
         showNotification(context, message);
    }
    
    @Override
    public String getWarehouse(Context context) {
        return BaseApplication.WAREHOUSE_KEY;
    }

    @Override
    public String getMid(Context context) {
        return Utils.getMid(context);
    }

    /**
     * Name-based UUID of mid + app name, the same token the program's PushCallbackImp gives.
     */
    @Override
    public String getToken(Context context) {
        // nameUUIDFromBytes is deterministic, so the same mid and app name give the same token on
        // every run. getBytes uses the platform default charset.
        return java.util.UUID.nameUUIDFromBytes((getMid(context) + getAppName(context)).getBytes()).toString();
    }

    @Override
    public String getAppName(Context context) {
        return "shan_android";
    }

    @Override
    public String getChannelId(Context context) {
        BaseApplication.getInstance();
        return BaseApplication.getInstance().STANDBY_ID;
    }

    @Override
    public boolean acceptNotice(Context context) {
		// A value of 101 means notices are accepted. The default is also 101, so notices are on
		// until a different value is stored.
		return ShareManager.getInt(context, "acceptNoticeKey", 101) == 101;
    }
    
    @Override
    public String getVipruid(Context context) {
		return PreferencesUtils.getStringByKey(context, "user_id");
    }

    /**
     * 显示通知栏
     * 
     * @param context
     * @param message
     */
    private void showNotification(Context context, HttpPushMessage message) {
        // Content is both the ticker text and the body text, so a message without it is dropped.
        if (message == null || message.getContent() == null) {
            return;
        }
		if (ShareManager.getInt(context, "acceptNoticeKey", 101) != 101) {
            return;
        }
        // These are the defaults the activity receives when custom_property is empty: type -1 and
        // value "".
        String push_id = "";
        int type = -1;
        String value = "";
        try {
            push_id = message.getPush_id();
            if(!Utils.isNull(message.getCustom_property())) {
                JSONObject jsonObj = new JSONObject(message.getCustom_property());
                // getInt throws when "type" is missing or not numeric. The exception lands in the
                // catch below, and no notification is shown.
                type = jsonObj.getInt("type");
                // getString throws rather than returning null when "value" is absent, so that case
                // also ends in the catch.
                if (jsonObj.getString("value") != null) {
                    value = jsonObj.getString("value");
                }
            }
            Intent notifyIntent = new Intent(context, NotificationActionActivity.class);
            notifyIntent.putExtra("type", type);
            notifyIntent.putExtra("value", value);
            notifyIntent.putExtra("push_id", push_id);
            notifyIntent.putExtra("msg_type", message.getMsg_type());
            // If NotificationActionActivity is already in the task, the activities above it are
            // cleared rather than a second copy being stacked.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Notification notification = null;
            notification = new Notification(R.drawable.icon, message.getContent(), System.currentTimeMillis());

            PendingIntent contentIntent = PendingIntent.getActivity(context, random.nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Only the default sound is requested, with no vibration or lights. Auto-cancel
            // removes the notification once it is tapped.
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.new_notification_text);
            rv.setImageViewResource(R.id.notification_image, R.drawable.icon);
            rv.setTextViewText(R.id.notification_content, message.getContent());
            // Color.parseColor throws IllegalArgumentException on an unparseable colour string.
            // The whole notification is then skipped by the catch.
            if (message.getContent_color() != null) {
                rv.setTextColor(R.id.notification_content,
                        Color.parseColor(message.getContent_color()));
            }
            if (message.getTitle_color() != null) {
                rv.setTextColor(R.id.notification_title,
                        Color.parseColor(message.getTitle_color()));
            }
            if (message.getTitle() != null) {
                rv.setTextViewText(R.id.notification_title, message.getTitle());
            }
            if (message.getBg_color() != null) {
                rv.setInt(R.id.notification_root, "setBackgroundColor",
                        Color.parseColor(message.getBg_color()));
            }
            notification.contentView = rv;
            notification.contentIntent = contentIntent;
            // A random id makes each message add a new entry instead of replacing the previous
            // one.
            manager.notify(random.nextInt(), notification);// 显示
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
