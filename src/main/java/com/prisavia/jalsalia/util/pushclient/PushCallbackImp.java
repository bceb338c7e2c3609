/*
 * Implements the push SDK's callback. When a message arrives it builds a custom-layout status-bar
 * notification whose tap opens NotificationActionActivity, with the message's fields passed as
 * extras. It also answers the SDK's queries for identity values, and getToken is derived from
 * getMid. Both acceptNotice and showNotification read the acceptNoticeKey preference, with 101
 * meaning accept, so a message is dropped here even if the SDK delivers it.
 */
package com.prisavia.jalsalia.util.pushclient;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.NotificationActionActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.service.ShareManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.sdk.util.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

public class PushCallbackImp implements NotificationManage.PushCallback {

    /**
     * Seeded once per instance and used only for PendingIntent request codes. Each notification
     * therefore gets its own PendingIntent, and FLAG_UPDATE_CURRENT does not overwrite an earlier
     * notification's extras unless two draws collide.
     */
    private final Random random = new Random(System.currentTimeMillis());

    @Override
    public void messageArrived(Context context, HttpPushMessage message) {

        showNotification(context, message);

    }

    private void showNotification(Context context, HttpPushMessage message) {
        if (message != null) {

            int type = -1;
            String value = "";

            // The default of 101 means an unset preference counts as opted in; any other stored
            // value suppresses the notification entirely.
            if (ShareManager.getInt(context, "acceptNoticeKey", 101) == 101) {
                try {
                    String pushId = message.getPush_id();
                    // Without a custom property the intent carries type -1 and an empty value.
                    if (!Utils.isNull(message.getCustom_property())) {
                        type = message.getType();
                        // Type 12 also broadcasts heart.change.receive and sets two header flags
                        // in the package-named preferences; commit writes them synchronously
                        // before the notification is built.
                        if (type == 12) {
                            // 如果是点赞动作，通知H5点赞数量变化
                            Intent messageIntent = new Intent("heart.change.receive");
                            context.sendBroadcast(messageIntent);

                            SharedPreferences settings = context.getSharedPreferences(
                                    context.getPackageName(), Context.MODE_MULTI_PROCESS);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("header_favor_display", true);
                            editor.putBoolean("header_favor_point_display", true);

                            editor.commit();
                        }

                        value = message.getValue();
                    }

                    // 处理通知栏
                    Intent native_intent = new Intent(context,
                            NotificationActionActivity.class);
                    native_intent.putExtra("type", type);
                    native_intent.putExtra("value", value);
                    native_intent.putExtra("push_id", pushId);
                    native_intent.putExtra("msg_type", message.getMsg_type());
                    native_intent.putExtra("special_data",
                            message.getSpecialData());
                    // CLEAR_TOP clears activities above an existing NotificationActionActivity in
                    // the task instead of stacking them.
                    native_intent
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // 如果使用视图的话,得用这个
                    Notification notification = new Notification(
                            R.drawable.icon_push, message.getContent(),
                            System.currentTimeMillis());

                    PendingIntent contentIntent = PendingIntent
                            .getActivity(context,
                                    random.nextInt(), native_intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                    // 声音
                    notification.defaults = Notification.DEFAULT_SOUND;
                    // Assigned with =, so these replace any earlier flag or default bits; tapping
                    // the notification removes it.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    NotificationManager mNM = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    RemoteViews rv = new RemoteViews(context
                            .getPackageName(), R.layout.new_notification_text);
                    rv.setImageViewResource(R.id.notification_image,R.drawable.icon);
                    rv.setTextViewText(R.id.notification_content, message.getContent());
                    // Color.parseColor throws on a malformed string, and the catch below then
                    // drops the whole notification, not just the color.
                    if (message.getContent_color() != null) {
                        rv.setTextColor(R.id.notification_content,
                                Color.parseColor(message.getContent_color()));
                    }
                    if (message.getTitle_color() != null) {
                        rv.setTextColor(R.id.notification_title,
                                Color.parseColor(message.getTitle_color()));
                    }
                    // Without a title the layout's own title text stays, though a title color is
                    // still applied.
                    if (message.getTitle() != null) {
                        rv.setTextViewText(R.id.notification_title,message.getTitle());
                    }
                    if (message.getBg_color() != null) {
                        rv.setInt(R.id.notification_root, "setBackgroundColor",
                                Color.parseColor(message.getBg_color()));
                    }
                    notification.contentView = rv;
                    notification.contentIntent = contentIntent;

                    // The msg type is the notification id, so a new message of the same msg type
                    // replaces the one already shown instead of adding another.
                    mNM.notify(message.getMsg_type(), notification);

                } catch (Exception e) {
                    // Any failure while building or posting is only logged, and that message
                    // produces no notification.
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public String getWarehouse(Context context) {
        return VSDataManager.getWareHouse(context);
    }

    @Override
    public String getMid(Context context) {
        return SdkConfig.self().getMid();
    }

    @Override
    public String getAppName(Context context) {
        return "shan_android";
    }

    @Override
    public String getChannelId(Context context) {
        return BaseApplication.getInstance().STANDBY_ID;
    }

    /**
     * 是否接收推送消息，默认接收，此方法只管返回值。
     */
    @Override
    public boolean acceptNotice(Context context) {
        int acceptNotice = ShareManager.getInt(context, "acceptNoticeKey", 101);
        return acceptNotice == 101;
    }

    @Override
    public String getVipruid(Context context) {
        return PreferencesUtils.getStringByKey(context, "user_id");
    }

    @Override
    public String getToken(Context context) {
        String device_token = "";
        try {
            // Name-based UUID from the UTF-8 bytes of the mid plus the app name, so the same mid
            // always yields the same token and a different mid yields a different one.
            byte[] bytes = (getMid(context) + "shan_android").getBytes("utf8");
            device_token = UUID.nameUUIDFromBytes(bytes).toString();
        } catch (UnsupportedEncodingException e) {
            // Used only if the charset is rejected: the raw concatenation, not in UUID form.
            device_token = getMid(context) + "shan_android";
            e.printStackTrace();
        }
        return device_token;
    }

}
