/*
 * Registers the device with the push server, reports delivery of a message, fetches pending
 * messages, and turns local push on or off. NotificationTask runs getConfig in the background.
 * When the reply's result is ok, it stops push for status 0 and starts it for any other status,
 * setting the three SETTINGS flags and then driving ServiceManager and PushService. setConfig
 * reports a push_id and configure returns fetched messages. Each URL builder also saves the user
 * name in the notification preference file.
 */
package com.ralvevo.jalsalia.manage.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.Md5Util;
import com.prisavia.jalsalia.util.log.LogCat;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.util.U;
import com.ralvevo.jalsalia.util.http.HTTPClientHelper;
import com.ralvevo.jalsalia.util.log.LogConfig;
import com.prisavia.jalsalia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * @FileName: NotificationManage.java
 *
 */
public class NotificationManage {

    /**
     * 获取版本信息
     * 
     * @param context
     * @return
     */
    private static String getAppVersionName(Context context) {
        // Sends the app_push_name string resource, not a package version, as the app_name
        // parameter.
        String version = context.getResources().getString(R.string.app_push_name);
        return version;
    }

    /**
     * 获取app版本号
     * 
     * @param ctx
     * @return String
     */
    private static String getAppversionCode(Context ctx) {
        // Yields the package's versionName; if the lookup throws, the empty initial value is
        // returned and the URL carries app_version with nothing after it.
        String verCode = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            verCode = packageInfo.versionName;
            if (verCode == null) {
                verCode = null;
            }
        } catch (Exception e) {
            LogCat.e(NotificationManage.class.getName(), "Exception->" + e);
        }
        return verCode;
    }

    /**
     * 获取用户名
     * 
     * @param context
     * @return
     */
    private static String getUserName(Context context) {
        // The default 0 is returned when reading the session user throws, including a
        // NullPointerException for a missing user. A user with a null name yields null, which
        // encodeParam sends as the text null.
        String username = "0";
        try {
            username = PreferencesUtils.getSessionUser(context).getUser_name();
        } catch (Exception e) {
        }
        return username;
    }

    /**
     * Encodes as UTF-8 form data, e.g. ann lee becomes ann+lee; String.valueOf turns null into the
     * text null first.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * 获得本机mac地址
     * 
     * @param context
     * @return
     */
    private static String getLocalMacAddress(Context context) {
        WifiManager jWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = jWifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 生出设备UUID
     * 
     * @param context
     * @return
     */
    private static String newUUID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String IMEI = tm.getDeviceId();
        // The MAC and device id are joined, with a null MAC becoming the text null. The UTF-8
        // bytes are then hashed by Md5Util, and if encoding fails the unhashed joined string is
        // returned.
        String rawUUID = new StringBuilder(String.valueOf(getLocalMacAddress(context))).append(IMEI).toString();
        try {
            rawUUID = Md5Util.makeMd5Sum(rawUUID.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        return rawUUID;
    }

    /**
     * 设置URL
     * 
     * @param context
     * @return
     */
    private static String setNotificationURL(Context context, Integer status) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The user name is URL-encoded; other parameters are appended as they are. For example,
        // status 1 ends the URL with "&status=1&warehouse=VIP_DA".
        String notiStr = Constants.NOTIFICATION_BASE_LINK + "app_name=" + getAppVersionName(context) + "&app_version=" + getAppversionCode(context) + "&user_id=" + encodeParam(getUserName(context))
                + "&device_token=" + LogConfig.getMid() + "&status=" + status + "&warehouse=VIP_DA";
        LogCat.i(NotificationManage.class.getName(), "URL->" + notiStr);
        // commit writes the user name synchronously under the WAREHOUSE_KEY value before the URL
        // is returned.
        editor.putString(Constants.WAREHOUSE_KEY, getUserName(context));
        editor.commit();
        return notiStr;
    }

    private static String setNotifyURL(Context context, String push_id) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Only push_id is appended, unencoded, to the registration base link; e.g. push_id 42 ends
        // the URL with push_id=42, and the user name is saved under USERNAME.
        String notiStr = Constants.NOTIFICATION_BASE_LINK + "push_id=" + push_id;
        LogCat.i(NotificationManage.class.getName(), "URL->" + notiStr);
        editor.putString(Constants.USERNAME, getUserName(context));
        editor.commit();
        return notiStr;
    }

    /**
     * 发送设备信息到服务器，返回服务器结果是否为ok
     * 
     * @param context
     * @return
     */
    public static boolean getConfig(Context context, Integer status) throws Exception {
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        Boolean result = false;
        // With no network nothing is sent and false is returned. An empty reply also returns false
        // and leaves the stored Result untouched.
        if (U.isNetworkAvailable(context)) {
            String jsonString = HTTPClientHelper.getString(setNotificationURL(context, status));
            if (!TextUtils.isEmpty(jsonString)) {
                NotificationConfig notificationConfig = JsonUtils.parseJson2Obj(jsonString, NotificationConfig.class);
                // The result is trimmed before comparing, so ok with surrounding spaces still
                // counts. If the reply has no result field, getResult is null, trim throws, and
                // the exception propagates to the caller.
                if (notificationConfig.getResult().trim() == "ok"
                        || notificationConfig.getResult().trim().equals("ok")) {
                    result = true;
                }
                LogCat.i(NotificationManage.class.getName(), notificationConfig.getResult());
                // The untrimmed result is saved under the literal key Result, which setConfig also
                // writes, so it holds whichever reply came last.
                editor.putString("Result", notificationConfig.getResult());
                editor.commit();
            }
        }
        return result;
    }

    /**
     * 返回送达结果
     * 
     * @param context
     * @param push_id
     * @return
     * @throws Exception
     */
    public static boolean setConfig(Context context, String push_id) throws Exception {
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        Boolean result = false;
        // Same network check, ok test and Result storage as getConfig, but against the push_id URL
        // from setNotifyURL.
        if (U.isNetworkAvailable(context)) {
            String jsonString = HTTPClientHelper.getString(setNotifyURL(context, push_id));
            if (!TextUtils.isEmpty(jsonString)) {
                NotificationConfig notificationConfig = JsonUtils.parseJson2Obj(jsonString, NotificationConfig.class);
                if (notificationConfig.getResult().trim() == "ok"
                        || notificationConfig.getResult().trim().equals("ok")) {
                    result = true;
                }
                LogCat.i(NotificationManage.class.getName(), "result->" + notificationConfig.getResult());
                editor.putString("Result", notificationConfig.getResult());
                editor.commit();
            }
        }
        return result;
    }

    /**
     * 获取推送消息，返回解析后的列表
     * 
     * @param context
     */

    public static ArrayList<NotificationConfig> configure(Context context) throws Exception {
        ArrayList<NotificationConfig> aList = new ArrayList<NotificationConfig>();
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The list starts empty and is returned as is when offline or when the reply is empty, so
        // callers get an empty list rather than null in those cases.
        if (U.isNetworkAvailable(context)) {
            String jsonString = HTTPClientHelper.getString(setNotificationURL(context));
            if (!TextUtils.isEmpty(jsonString)) {
                // The parsed list replaces the empty one, and the user name is saved under
                // USERNAME only after a non-empty reply.
                aList = JsonUtils.parseJson2List(jsonString, NotificationConfig.class);
                editor.putString(Constants.USERNAME, getUserName(context));
                editor.commit();
            }
        }
        return aList;
    }

    /**
     * 设置URL
     * 
     * @param context
     * @return
     */
    private static String setNotificationURL(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Fetch URL without status: the device token from LogConfig and the app_push_name resource
        // are appended unencoded, and the user name is saved under the WAREHOUSE_KEY value.
        String notiStr = Constants.NOTIFICATION_RECEIVE_LINK + "devicetoken=" + LogConfig.getMid() + "&appname=" + context.getResources().getString(R.string.app_push_name);
        LogCat.i(NotificationManage.class.getName(), "URL->" + notiStr);
        editor.putString(Constants.WAREHOUSE_KEY, getUserName(context));
        editor.commit();
        return notiStr;
    }

    /**
     * 关闭Push
     * 
     * @param context
     */
    public static void stopNotification(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The three flags are committed before any service is touched, so they are already saved
        // when the stop requests go out.
        editor.putBoolean(Constants.SETTINGS_NOTIFICATION_ENABLED, false);
        editor.putBoolean(Constants.SETTINGS_SOUND_ENABLED, false);
        editor.putBoolean(Constants.SETTINGS_VIBRATE_ENABLED, false);
        editor.commit();
        // A fresh ServiceManager is built on each call and given the icon before stopping;
        // PushService is then also stopped directly through the context.
        ServiceManager serviceManager = new ServiceManager(context);
        serviceManager.setNotificationIcon(R.drawable.icon);
        serviceManager.stopService();
        Intent intent = new Intent(context, PushService.class);
        context.stopService(intent);
    }

    /**
     * 启动Push
     * 
     * @param context
     */
    public static void startNotification(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Mirrors stopNotification: all three flags are set true, then a fresh ServiceManager with
        // the icon is started, followed by PushService.
        editor.putBoolean(Constants.SETTINGS_NOTIFICATION_ENABLED, true);
        editor.putBoolean(Constants.SETTINGS_SOUND_ENABLED, true);
        editor.putBoolean(Constants.SETTINGS_VIBRATE_ENABLED, true);
        editor.commit();
        ServiceManager serviceManager = new ServiceManager(context);
        serviceManager.setNotificationIcon(R.drawable.icon);
        serviceManager.startService();
        Intent intent = new Intent(context, PushService.class);
        context.startService(intent);
    }

    public static void notificationExecute(Context context, Integer status) {
        // Returns at once; registration runs in the background, and doInBackground ignores the
        // empty-string argument.
        new NotificationTask(context, status).execute("");
    }

    public static void notifyExecute(Context context, String push_id) {
        new NotifyTask(context, push_id).execute("");
    }

    /**
     * Background wrapper for getConfig. onPostExecute then runs on the main thread and applies the
     * status only after an ok reply.
     */
    static class NotificationTask extends AsyncTask<Object, Object, Object> {

        private Context context;

        private Integer status;

        public NotificationTask(Context context, Integer status) {
            this.context = context;
            this.status = status;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Any exception from getConfig, such as a network or parse failure, is caught and
            // leaves false, so onPostExecute changes nothing.
            Boolean result = false;
            try {
                // 获取数据
                result = NotificationManage.getConfig(context, status);

            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // doInBackground always returns a non-null Boolean, so its text parses back to the
            // same true or false.
            boolean flgs = Boolean.valueOf(result.toString());
            if (flgs) {
                // Status 0 turns push off and any other value turns it on; e.g. status 1 with an
                // ok reply starts PushService. A null status would throw when unboxed for this
                // comparison.
                if (status == 0) {
                    NotificationManage.stopNotification(context);
                } else {

                    NotificationManage.startNotification(context);
                }

            }
        }

    }

    /**
     * Background wrapper for setConfig that defines only doInBackground; exceptions are caught and
     * leave the result false.
     */
    static class NotifyTask extends AsyncTask<Object, Object, Object> {

        private Context context;

        private String push_id;

        public NotifyTask(Context context, String push_id) {
            this.context = context;
            this.push_id = push_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            Boolean result = false;
            try {
                // 获取数据
                result = NotificationManage.setConfig(context, push_id);

            } catch (Exception e) {
            }
            return result;
        }

    }

}
