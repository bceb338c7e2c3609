/*
 * Reports whether the user has allowed this app's notifications, reading the setting through the
 * support library's NotificationManagerCompat.
 */
package com.jalsalia.vshhc.base.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    /**
     * 系统设置中是否允许本应用发通知.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
