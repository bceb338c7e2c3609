/*
 * Takes push payloads, which are JSON arrays, and acts on each one by its type code. Depending on
 * the code it fetches extra data first, clears stored messages, or shows the message now or later.
 * Messages shown later are posted to a main-looper Handler, with what set to the group_id's hash.
 * They are also written to a JSON store in a private SharedPreferences file, so readStore can
 * replay them. Shown push and group ids are flagged in the same file so they are not shown twice.
 * The class also builds register and fetch URLs from PushCallback values, and runs HTTP GETs on
 * new threads. It picks a pull service or an MQTT service, using a server-sent mode that is cached
 * for 30 minutes.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.util.PreferencesUtils;
import com.jalsalia.sdk.push.model.ExtraParam;

import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so pushCallback and handler are shared by every caller in the process.
 */
@SuppressLint("WorldReadableFiles") public class NotificationManage {
    public final static String LOG_TAG = NotificationManage.class.getName();
    /**
     * While this is null, startPushService returns early, showRightNow drops messages without
     * saving them, and the URL builders put the literal "null" in place of values.
     */
    public static PushCallback pushCallback;
    /**
     * Action of the broadcast sent by shutdownPush.
     */
    public final static String SHUTDOWN = "com.jalsalia.purchase.push.shutdown";
    /** The signature permission (declared in the manifest) that a SHUTDOWN sender must hold before API 33. */
    private final static String SHUTDOWN_PERMISSION = "com.jalsalia.vshhc.permission.PUSH_SHUTDOWN";
    public static final int PUSH_ACTIVITY = 14;
    /**
     * startPushService calls register whenever this flag is false. register(Context) sets it back
     * to false when there is no network, so the next start tries again.
     */
    public static final String REGISTERED = "push_already_registered";

    /**
     * Codes 13 and 14 go through getExtraData; 98 and 99 clear pending messages; every other code
     * goes straight to afterGetExtraData.
     */
    public final static int PUSH_ZHUANG_TI = 13;
    public final static int PUSH_Z_HOME = 101;
    public final static int PUSH_Z_CART = 104;// 购物车
    public final static int PUSH_Z_PERSONALCENTER = 105;// 个人中心
    public final static int PUSH_Z_FAV = 106;// 个人中心--收藏夹
    public final static int PUSH_Z_MESSAGE = 107;// 个人中心--消息提醒
    public final static int PUSH_Z_ALL_ORDER = 108;// 个人中心--全部订单
    public static final int PUSH_Z_URL = 109; // 特定的url
    public static final int PUSH_Z_SPEROUND = 110;//特卖会
    public static final int PUSH_Z_SECKILL = 111;//秒杀
    public static final int PUSH_Z_THEMESTREET= 112;//品牌街
    public static final int PUSH_Z_THEMESTREET_LIST= 113;//品牌街list

    public static final int PUSH_DELETE_GROUP = 98;
    public static final int PUSH_DELETE_ALL = 99;
    public final static int PUSH_Z_GOODS_DETAIL = 100;// 商品详情
    
    public static final int PUSH_Z_TODAYHOT = 114;

    /**
     * Holds the SystemClock.elapsedRealtime value from the last time the push mode was requested
     * from the server.
     */
    public static final String LAST_GET_TIME = "last_get_time";
    public static final String PUSH_MODE_PULL = "pull";
    /**
     * Holds the raw response text of the mode request; getPushMode falls back to PUSH_MODE_AUTO
     * while the key is absent.
     */
    public static final String PUSH_MODE = "push_mode";
    public static final String PUSH_MODE_AUTO = "auto";

    public static final String PREFERENCES_NAME_STRING = "com.ralvevo.jalsalia.push";
    /**
     * The message type is appended to form the key. For example, type 5 maps to this prefix plus
     * "5", which holds the group id last scheduled for that type.
     */
    public static final String PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID = "com.ralvevo.jalsalia.push.message.type.map.group.id";
    /**
     * Holds a JSON object that maps each pending group_id to its raw payload string.
     */
    public static final String PREFERENCES_KEY_STORE_MESSAGE = "com.ralvevo.jalsalia.push.message.store.key";

    /**
     * void 推送消息回调接口注册
     */
    public static void registerCallback(PushCallback callback) {
        // Set this before startPushService, which does nothing while no callback is registered.
        pushCallback = callback;
    }

    /**
     * void 接收到消息回调
     *
     * @param context
     * @param s       消息实体（JSON）
     */
    static boolean messageArrived(Context context, String s){
        boolean showed = false;
        try {
            // A payload that is not a JSON array makes parseJson throw. The catch below then
            // returns false, so readStore keeps that entry.
            HttpPushMessage msg = parseJson(s);
            if (msg == null) {
                showed = true;
            } else {
                int type = msg.getType();
                switch (type) {
                // The extra-data request finishes asynchronously, so these types return false here
                // whatever happens later.
                case PUSH_ZHUANG_TI:
                case PUSH_ACTIVITY:{
                    getExtraData(context, msg, s);
                    break;
                }
                case PUSH_DELETE_GROUP: {
                    String group_id = msg.getValue();
                    // The handler's what is group_id.hashCode(), as set by schedule, so this
                    // cancels that group's pending delayed display.
                    handler.removeMessages(group_id.hashCode());
                    // org.json's put with a null value removes the key, which deletes the stored
                    // payload for this group.
                    modifyStoreByGroupId(context, group_id, null);
                    MqttService.log("清除group_id为" + group_id + "的消息");
                    break;
                }
                case PUSH_DELETE_ALL: {
                    // A null token removes every pending callback and message from the handler.
                    handler.removeCallbacksAndMessages(null);
                    SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // Only the pending-message store is dropped; the shown-id flags written by
                    // save stay in place.
                    editor.remove(PREFERENCES_KEY_STORE_MESSAGE);
                    editor.commit();
                    MqttService.log("清除所有消息");
                    break;
                }
                default:
                    showed = afterGetExtraData(context, msg, s);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true when the payload parses to null or a default-type message was shown or has
        // expired; other types return false, and readStore drops a stored entry only on true.
        return showed;
    }

    /**
     * An expired time of 0 means the message never expires; an expired message returns true
     * without being shown. For example, with current 1000, show time 5000 and expiry 10000, it is
     * scheduled 4000 ms ahead, stored, and false is returned.
     */
    static boolean afterGetExtraData(Context context, HttpPushMessage msg, String src) throws JSONException {
        boolean showed = true;
        long current = System.currentTimeMillis();
        if(current < msg.getExpiredTime() || msg.getExpiredTime() == 0){
            // 判断时间、展示消息
            if (current >= msg.getShowTime()) {
                showRightNow(context, msg);
            } else {
                schedule(context, msg.getShowTime() - current, msg);
                // Storing the raw payload lets readStore deliver the message again if the
                // handler's queue is lost before it fires.
                modifyStoreByGroupId(context, msg.getGroup_id(), src);
                updateMessageTypeMapGroupId(context, msg.getMsg_type(), msg.getGroup_id());
                showed = false;
            }
        }
        return showed;
    }

    /**
     * Keeps at most one pending group per message type. If type 5 last mapped to group "a" and
     * group "b" now arrives, "a" is cancelled and removed from the store before "b" is recorded.
     */
    private static void updateMessageTypeMapGroupId(Context context, int message_type, String group_id) throws JSONException {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
        String last_group_id = pref.getString(PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID + message_type, null);
        if((last_group_id != null) && (!last_group_id.equals(group_id))){
            handler.removeMessages(last_group_id.hashCode());
            modifyStoreByGroupId(context, last_group_id, null);
            MqttService.log("覆盖group_id为" + last_group_id + "的消息");
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREFERENCES_KEY_MESSAGE_TYPE_MAP_GROUP_ID + message_type, group_id);
        editor.commit();
    }

    /**
     * The Handler runs on the main looper. Call this before any message is processed, because
     * schedule and the delete cases use handler directly.
     */
    public static void initHandler(Context context) {
        if(handler == null) {
            handler = new MyHandler(context.getMainLooper());
        }
    }

    /**
     * Keying what by group hash lets the delete-group path and updateMessageTypeMapGroupId cancel
     * this message. The context is held until delivery.
     */
    private static void schedule(Context context, long delayMillis, HttpPushMessage httpPushMessage) {
        MqttService.log("消息将在" + delayMillis + "毫秒后显示");
        Message msg = handler.obtainMessage();
        DelayMessage delayMessage = new DelayMessage();
        delayMessage.message = httpPushMessage;
        delayMessage.context =context;
        msg.obj = delayMessage;
        msg.what = httpPushMessage.getGroup_id().hashCode();
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Synchronized so that read-modify-write runs on the whole JSON string from background fetch
     * threads and the main thread do not interleave. A null src removes the group.
     */
    private static synchronized void modifyStoreByGroupId(Context context, String group_id, String src) throws JSONException {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
        String str = pref.getString(PREFERENCES_KEY_STORE_MESSAGE, "{}");
        JSONObject json = new JSONObject(str);
        json.put(group_id, src);
        str = json.toString();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREFERENCES_KEY_STORE_MESSAGE, str);
        editor.commit();
        MqttService.log("当前存诸： " + str);
    }

    /**
     * A message counts as a duplicate when either its push id or its group id was already saved;
     * duplicates are dropped silently.
     */
    private static void showRightNow(Context context, HttpPushMessage msg) throws JSONException {
        if (isDuplicate(context, msg)) {

        } else if (pushCallback != null) {
            // 调用和显示
            callImp(context, msg);
        }
    }

    /**
     * Carries the message and its context through the handler's Message.obj until the delay runs
     * out.
     */
    public static class DelayMessage {
        public HttpPushMessage message;
        public Context context;
    }

    static class MyHandler extends Handler {
        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                DelayMessage delayMessage = (DelayMessage) msg.obj;
                showRightNow(delayMessage.context, delayMessage.message);
                // The stored entry is removed after the attempt, even when the message was a
                // duplicate or no callback was registered.
                modifyStoreByGroupId(delayMessage.context, delayMessage.message.getGroup_id(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private static Handler handler;

    /**
     * Replays each stored payload through messageArrived. Entries that return true are removed.
     * Future-dated ones are scheduled again and written back under the same group key.
     */
    public static void readStore(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
            String str = pref.getString(PREFERENCES_KEY_STORE_MESSAGE, "{}");
            JSONObject json = new JSONObject(str);
            // Iteration runs over this parsed copy, so the store writes made inside the loop do
            // not disturb it.
            Iterator<String> iterator = json.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                // Keys whose value was null were removed on write, so every remaining value is a
                // payload string.
                String message = (String) json.get(key);
                boolean showed = messageArrived(context, message);
                if(showed) {
                    modifyStoreByGroupId(context, key, null);
                }
                MqttService.log("读取到消息，id：" + key + "。showed: " + showed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a connected network. On success the message continues only when the
     * response and its added part are both non-null; otherwise it is dropped.
     */
    private static void getExtraData(final Context context, final HttpPushMessage msg, final String src) {
        if(checkNetwork(context)){
            ExtraParam extraParam = new ExtraParam();
            extraParam.id = msg.getValue();
            AQueryCallbackUtil.get(PushConfig.NOTIFICATION_GET_EXTRA, extraParam, HttpPushMessage.SpecialData.class, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData) result;
                        if(specialData != null){
                            if(specialData.getAdded() != null) {
                                msg.setSpecialData(specialData);
                                afterGetExtraData(context, msg, src);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The base callback runs after the message has been handled, including when
                    // handling threw.
                    super.onSuccess(result);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    super.onFailed(error);
                }
            });
        }
    }

    /**
     * void 调用回调接口
     *
     * @param context
     * @param msg
     */
    private static void callImp(Context context, HttpPushMessage msg) {
        // Flags are saved before the callback runs, so a later copy of the same push or group is
        // treated as a duplicate.
        save(context, msg);
        pushCallback.messageArrived(context, msg);
    }

    /**
     * NotificationMsgBean 消息体JSON转实体
     *
     * @param payload
     * @return
     * @throws Exception
     */
    private static HttpPushMessage parseJson(String payload) throws Exception {
        // Only the first element of the array is parsed. If its custom property holds
        // {"type":13,"value":"42"}, the message gets type 13 and value "42". Null, empty, "{}" and
        // "[]" return null.
        HttpPushMessage httpPushMessage = null;
        if (payload == null || "".equals(payload) || payload.trim().equals("{}") || payload.trim().equals("[]") ) {
            return null;
        }
        JSONArray jsonArray = new JSONArray(payload);
        httpPushMessage = JsonUtils.parseJson2Obj(jsonArray.get(0).toString(), HttpPushMessage.class);
        if (httpPushMessage != null && !Utils.isNull(httpPushMessage.getCustom_property())) {
            JSONObject json = new JSONObject(httpPushMessage.getCustom_property());
            httpPushMessage.setType(Integer.parseInt(json.getInt("type") + ""));
            httpPushMessage.setValue(json.getString("value"));
        }
        return httpPushMessage;
    }

    /**
     * boolean 检测是否重复
     *
     * @param context
     * @param msg
     * @return
     */
    private static boolean isDuplicate(Context context, HttpPushMessage msg) {
        // Reads the flags written by save. A null id becomes a key ending in "null".
        String push_id = msg.getPush_id();
        String group_id = msg.getGroup_id();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
        boolean pushIdSeen = pref.getBoolean("push_id_" + push_id, false);
        boolean groupIdSeen = pref.getBoolean("group_id_" + group_id, false);
        return pushIdSeen || groupIdSeen;
    }

    /**
     * void 保存已读
     *
     * @param context
     * @param msg
     */
    private static void save(Context context, HttpPushMessage msg) {
        // Marks both ids as shown, with one commit for the pair.
        String push_id = msg.getPush_id();
        String group_id = msg.getGroup_id();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("push_id_" + push_id, true);
        editor.putBoolean("group_id_" + group_id, true);
        editor.commit();
    }

    /**
     * String 获取app名称标识，固定返回 "shan_android"
     */
    public static String getAppVersionName(Context context) {
        return "shan_android";
    }

    /**
     * Returns the package's versionName. It returns an empty string when the lookup throws and
     * null when versionName is null; getUrl puts the result into the URL unencoded.
     */
    private static String getAppversionCode(Context context) {
        String versionCode = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionName;
            if (versionCode == null) {
                return null;
            }
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * void 启动pushService
     */
    public static void startPushService(Context context) {
        // The checks run in order: the context, the callback's acceptNotice, the network, one-time
        // registration, and then the choice of mode.
        if (context == null) {
            return;
        }
        if (pushCallback == null || !pushCallback.acceptNotice(context)) {
            return;
        }
        Intent intent = new Intent();
        int net_work = Utils.getNetWork(context);
        if (net_work == 0) {//没网络
            MqttService.log("无网络");
            return;
        }
        // Registration runs on its own thread, so the flag is set to true before the server has
        // answered.
        boolean already_registered = PreferencesUtils.getValueByKey(context, NotificationManage.REGISTERED, Boolean.class);
        if(!already_registered){
            MqttService.log("重新注册");
            register(context);
            PreferencesUtils.addConfigInfo(context, NotificationManage.REGISTERED, true);
        }
        // getPushMode may start a refresh in the background, but this call still reads the mode
        // stored before that refresh.
        if(getPushMode(context).equals(PUSH_MODE_PULL)) {
            MqttService.log("强制使用pull模式");
            intent.setAction("com.jalsalia.pushClient.REGISTER");
            intent.setClass(context, VipsHttpPushService.class);
        } else {
            // Utils.getNetWork returns 0 for no network and 1 for WAP, as the inline notes say.
            // Any other value leads to MqttService.
            if (net_work == 1) {//wap网络
                MqttService.log("wap 网络， 使用pull模式");
                intent.setAction("com.jalsalia.pushClient.REGISTER");
                intent.setClass(context, VipsHttpPushService.class);
            } else {
                MqttService.log("非wap 网络， 使用push模式，开始建立长连接...");
                intent.setClass(context, MqttService.class);
            }
        }
        try {
            // A SecurityException from startService is caught, so the start attempt just ends.
            context.startService(intent);
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void shutdownPush(Context context) {
        // The broadcast itself names no permission. Which receivers can get it depends on how
        // registerShutdownReceiver registered them.
        Intent intent = new Intent(SHUTDOWN);
        context.sendBroadcast(intent);
    }

    /**
     * Registers a receiver of SHUTDOWN that only this app can reach: not exported from API 33,
     * behind SHUTDOWN_PERMISSION before it.
     */
    static void registerShutdownReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, SHUTDOWN_PERMISSION, null);
        }
    }

    /**
     * Supplies the identity values used in the URLs, the accept check, and the message delivery.
     * messageArrived may be called on a background thread when the message came from
     * fetchNotification.
     */
    public interface PushCallback {
        boolean acceptNotice(Context context);
        String getVipruid(Context context);
        void messageArrived(Context context, HttpPushMessage msg);

        String getMid(Context context);

        String getToken(Context context);

        String getWarehouse(Context context);

        String getAppName(Context context);

        String getChannelId(Context context);
    }

    /**
     * LAST_GET_TIME is written before the request thread starts, so calls within the next 30
     * minutes do not request again even if that request fails. The fetched mode is seen only by
     * later calls.
     */
    private static String getPushMode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
        if(needGetPushMode(context)) {
            MqttService.log("从服务器读模式");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(LAST_GET_TIME, SystemClock.elapsedRealtime());
            editor.commit();
            getPushModeFromServer(context);
        }
        String mode = preferences.getString(PUSH_MODE, PUSH_MODE_AUTO);
        return mode;
    }

    private static void getPushModeFromServer(final Context context) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = doGet(PushConfig.NOTIFICATION_GET_PUSH_MODE);
                if(response != null) {
                    MqttService.log("获取到PUSH模式 ： " + PushConfig.NOTIFICATION_GET_PUSH_MODE + ", " + response);
                    SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(PUSH_MODE, response);
                    editor.commit();
                }
            }
        });
        th.start();
    }
    /**
     * Returns the body only for status 200; it returns null on any other status or on any
     * exception. The URL goes through BaseConfig.local first, and the request has 15-second
     * timeouts.
     */
    private static String doGet(String url) {
        HttpGet httpGet = null;
        String responseMessage = null;
        try {
            httpGet = new HttpGet(com.synerel.sdk.base.utils.BaseConfig.local(url));
            DefaultHttpClient client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            int timeout = 15 * 1000;
            params.setIntParameter(HttpConnectionParams.SO_TIMEOUT, timeout);
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);
            HttpConnectionParams.setSocketBufferSize(params, timeout);
            params.setParameter(CoreProtocolPNames.USER_AGENT, "vipsPush");
            HttpResponse response = client.execute(httpGet);
            // The body is read before the status is checked, so an error body is read and then
            // discarded.
            responseMessage = EntityUtils.toString(response.getEntity(), "UTF-8");
            if(response.getStatusLine().getStatusCode() != 200){
                responseMessage = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (AssertionError e) {
            e.printStackTrace();
        } finally {
            if(httpGet != null){
                // Aborting in finally releases the connection on both the success and the failure
                // paths.
                httpGet.abort();
            }
        }

        return responseMessage;
    }

    /**
     * Returns true when the mode was never fetched, when more than 1,800,000 ms (30 minutes) have
     * passed, or when the distance is negative. elapsedRealtime restarts at boot, so a time stored
     * before a reboot can be larger than now. Example: last 5,000,000 and now 6,900,000 give
     * 1,900,000, so it returns true.
     */
    private static boolean needGetPushMode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_STRING, Context.MODE_PRIVATE);
        long lastTime = preferences.getLong(LAST_GET_TIME, -1L);
        long current = SystemClock.elapsedRealtime();
        long distance = current - lastTime;
        MqttService.log("距离上次读模式经过" + distance + "毫秒");
        return (distance > (30 * 60 *1000)) || (distance < 0) || (lastTime == -1L);
    }

    /**
     * Falls back to "0" when the session lookup throws.
     */
    private static String getUserName(Context context) {
        String userName = "0";
        try {
            userName = Session.getUserEntity().getUserId();
        } catch(Exception e) {}
        return userName;
    }

    private static String getLocalMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Registers with the current session user's id.
     */
    public static String registerUrl(final Context context, final Integer status) {
        String user_id = getUserName(context);
        return getUrl(context, user_id, status);
    }

    /**
     * Uses user id "0" in place of the signed-in user.
     */
    public static String unregisterUrl(Context context, Integer status) {
        String user_id = "0";
        return getUrl(context, user_id, status);
    }

    /**
     * Without a callback, mid, token, warehouse, app name and channel become "null", and vipruid
     * becomes empty. The token and app version are not URL-encoded; a null status prints as
     * "null".
     */
    public static String getUrl(final Context context, String user_id, final Integer status) {
        String mid = (pushCallback == null) ? "null" : pushCallback.getMid(context);
        String token = (pushCallback == null) ? "null" : pushCallback.getToken(context);
        String warehouse = (pushCallback == null) ? "null" : pushCallback.getWarehouse(context);
        String appName = (pushCallback == null) ? "null" : pushCallback.getAppName(context);
        String channelId = (pushCallback == null) ? "null" : pushCallback.getChannelId(context);
        String vipruid = (pushCallback == null) ? "" : pushCallback.getVipruid(context);
        if (Utils.isNull(vipruid)) {
            vipruid = "";
        }
        user_id = encode(user_id);
        mid = encode(mid);
        warehouse = encode(warehouse);
        channelId = encode(channelId);
        vipruid = encode(vipruid);
        appName = encode(appName);
        String url = PushConfig.NOTIFICATION_REGISTER + "app_name=" + appName + "&app_version=" + getAppversionCode(context)
            + "&user_id=" + user_id + "&device_token=" + token + "&status=" + status + "&warehouse=" + warehouse + "&mid=" + mid + "&manufacturer=" + URLEncoder.encode(Build.MANUFACTURER)
            + "&device=" + URLEncoder.encode(Build.MODEL) + "&os_version=" + Build.VERSION.SDK_INT+"&channel="
            + channelId + "&vipruid=" + vipruid;
        return url;
    }

    /**
     * Returns null unchanged, which then concatenates into the URL as "null".
     */
    private static String encode(String mid) {
        if(mid != null){
            mid = URLEncoder.encode(mid);
        }
        return mid;
    }

    /**
     * Builds the fetch URL from the token and app name, neither of them URL-encoded.
     */
    private static String getMessageUrl(final Context context) {
        String token = (pushCallback == null) ? "null" : pushCallback.getToken(context);
        String appName = (pushCallback == null) ? "null" : pushCallback.getAppName(context);
        String url = PushConfig.NOTIFICATION_RECEIVE_LINK + "devicetoken=" + token
            + "&appname=" + appName;
        return url;
    }

    /**
     * Without a network this only clears REGISTERED, so the next startPushService call retries.
     */
    public static synchronized void register(final Context context) {
        int netType = 0;
        try {
            netType = Utils.getNetWork(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (netType == 0) {
            PreferencesUtils.addConfigInfo(context, NotificationManage.REGISTERED, false);
            MqttService.log("无网络，无法注册");
        } else {
            MqttService.log("注册");
            register(context, true);
        }
    }

    /**
     * Both branches send status 1; the false branch differs only in using user id "0". The request
     * runs on a new thread and its response is ignored.
     */
    public static synchronized void register(final Context context, final boolean register) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                if(register){
                    url = registerUrl(context, 1);
                } else {
                    url = unregisterUrl(context, 1);
                }
                doGet(url);
            }
        });
        thread.start();
    }

    /**
     * Treats a missing active network as not connected.
     */
    private static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean connected = (info == null) ? false : info.isConnected();
        FWLog.debug("Connectivity changed: connected=" + connected);
        return connected;
    }

    /**
     * The response is handled on the new thread. Messages due now reach
     * pushCallback.messageArrived on that thread, while delayed ones are posted to the main-looper
     * handler.
     */
    public static synchronized void fetchNotification(final Context context) {
        if(checkNetwork(context)){
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = getMessageUrl(context);
                    String response = doGet(url);
                    if(response != null){
                        messageArrived(context, response);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Returns the literal "null" while no callback is registered.
     */
    public static String getMid(Context context) {
        return (pushCallback == null) ? "null" : pushCallback.getMid(context);
    }

    /**
     * Returns the literal "null" while no callback is registered.
     */
    public static String getToken(Context context) {
        return (pushCallback == null) ? "null" : pushCallback.getToken(context);
    }
}
