/*
 * Reads and writes two on/off settings in the private "zd_setting" preferences file. A key that
 * has never been written reads as true.
 */
package com.prisavia.jalsalia.config;

import android.content.Context;

/**
 * The user's settings (SettingActivity), kept in shared preferences; both are on until the user
 * turns them off.
 */
public class SettingConfig {

    /**
     * Every getter and setter opens this same file by name, so a value written here is the value
     * read back.
     */
    private static final String PREFERENCE_NAME = "zd_setting";
    public static final String KEY_AUTO_UPDATE_VERSION = "auto_update_version";
    public static final String KEY_RECEIVE_NOTIFICATION = "receive_notification";

    public static boolean isAutoUpdateVersion(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_AUTO_UPDATE_VERSION, true);
    }

    public static boolean isReceiveNotification(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_RECEIVE_NOTIFICATION, true);
    }
    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after this call sees the new value.
     */
    public static void setAutoUpdateVersion(Context context, boolean on) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_AUTO_UPDATE_VERSION, on).apply();
    }

    public static void setReceiveNotification(Context context, boolean on) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_RECEIVE_NOTIFICATION, on).apply();
    }
}
