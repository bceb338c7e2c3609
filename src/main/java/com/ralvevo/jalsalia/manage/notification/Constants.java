/*
 * Shared string constants for the push notification module: preference keys used in the
 * jalsalia_notification_preferences file, intent action names, and push server endpoints. The
 * endpoints built from the SDK's API_HOST end in a question mark, so callers append query
 * parameters directly.
 */
package com.ralvevo.jalsalia.manage.notification;

/**
 * @FileName: Constants.java
 * @Description: 常量值集合
 *
 */
public class Constants {

    public static final String XMPP_HOST = "XMPP_HOST";

    public static final String XMPP_PORT = "XMPP_PORT";

    public static final String XMPP_USERNAME = "XMPP_USERNAME";

    public static final String XMPP_PASSWORD = "XMPP_PASSWORD";

    public static final String API_KEY = "API_KEY";

    /**
     * NotificationManage writes this key together with the sound and vibrate keys: all true when
     * push starts, all false when it stops.
     */
    public static final String SETTINGS_NOTIFICATION_ENABLED = "SETTINGS_NOTIFICATION_ENABLED";

    public static final String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";

    public static final String SETTINGS_VIBRATE_ENABLED = "SETTINGS_VIBRATE_ENABLED";

    /**
     * Name of the private SharedPreferences file that NotificationManage's URL builders, config
     * calls and start/stop methods open.
     */
    public static final String SHARED_PREFERENCE_NAME = "jalsalia_notification_preferences";

    public static final String CALLBACK_ACTIVITY_PACKAGE_NAME = "CALLBACK_ACTIVITY_PACKAGE_NAME";

    public static final String CALLBACK_ACTIVITY_CLASS_NAME = "CALLBACK_ACTIVITY_CLASS_NAME";

    public static final String ACTION_SHOW_NOTIFICATION = "jalsalia.org.androidpn.client.SHOW_NOTIFICATION";

    public static final String ACTION_NOTIFICATION_CLICKED = "jalsalia.org.androidpn.client.NOTIFICATION_CLICKED";

    public static final String ACTION_NOTIFICATION_CLEARED = "jalsalia.org.androidpn.client.NOTIFICATION_CLEARED";

    public static final String SETTINGS_TOAST_ENABLED = "SETTINGS_TOAST_ENABLED";

    // 设备唯一标识符
    public static final String DEVICE_ID = "DEVICE_ID";

    // 每次软件的版本号
    public static final String VERSION = "VERSION";

    public static final String RESULT = "RESULT";

    /**
     * Used as a preference key, not as a value: the registration and fetch URL builders store the
     * current user name under it.
     */
    public static String WAREHOUSE_KEY = "VIP_NH";

    public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";

    /**
     * Preference key under which setNotifyURL and configure save the user name.
     */
    public static final String USERNAME = "USERNAME";

    public static final String MSG_KEY = "androidpn:iq:notification";

    public static final String NOTIFICATION_TEST_LINK = "http://203.0.113.10:8080/apns/device_reg?";

    public static final String NOTIFICATION_TEST_RESULT_LINK = "http://203.0.113.10:8080/apns/message_read?";

    public static final String NOTIFICATION_REGISTER_LINK = "http://203.0.113.20:8080/apns/device_reg?";

    /**
     * Registration endpoint; the registration URL builder appends app name, version, user, device
     * token, status and warehouse parameters.
     */
    public static final String NOTIFICATION_BASE_LINK = com.jalsalia.sdk.util.Constants.API_HOST + "/apns/device_reg?";

    public static final String NOTIFICATION_BASE_RESULT_LINK = com.jalsalia.sdk.util.Constants.API_HOST + "/apns/message_read?";

    public static final String notification_link = "http://app.shop.example/Notification.json";

    public static final String NOTIFICATION_PUSH_ID = "NOTIFICATION_PUSH_ID";

    public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";

    public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";

    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";

    public static final String NOTIFICATION_URI = "NOTIFICATION_URI";

    public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";

    /**
     * Message fetch endpoint used by configure, with devicetoken and appname appended.
     */
    public static final String NOTIFICATION_RECEIVE_LINK = com.jalsalia.sdk.util.Constants.API_HOST + "/apns/get_single_msg?";

    public static final String NOTIFICATION_RESOURCE = "NOTIFICATION_RESOURCE";
}
