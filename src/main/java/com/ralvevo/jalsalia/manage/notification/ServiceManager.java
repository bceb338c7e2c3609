package com.ralvevo.jalsalia.manage.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the XMPP push client's service manager (the androidpn-style connection to the
 * maker's push server, which can't be had here). It keeps the notification icon and whether push
 * is switched on in the push settings file; no connection is made. Push itself runs through
 * PushService.
 */
public class ServiceManager {

    private static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";
    private static final String SERVICE_STARTED = "SERVICE_STARTED";

    private final SharedPreferences sharedPrefs;

    public ServiceManager(Context context) {
        sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setNotificationIcon(int iconId) {
        sharedPrefs.edit().putInt(NOTIFICATION_ICON, iconId).commit();
    }

    public void startService() {
        sharedPrefs.edit().putBoolean(SERVICE_STARTED, true).commit();
    }

    public void stopService() {
        sharedPrefs.edit().putBoolean(SERVICE_STARTED, false).commit();
    }
}
