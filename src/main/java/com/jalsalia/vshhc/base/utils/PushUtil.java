/*
 * Turns a push payload into a status-bar notification and reports taps on it. notification parses
 * custom_property through getPushProperty and picks a target screen by type. It stores the
 * click-report URL on that target intent via addPushClickInfo, then wraps the target under the
 * "intent" extra of an intent for PushJumpTransitActivity, and that wrapper becomes the
 * notification's PendingIntent. sendPushClickRequest reads the URL back from an intent, so it must
 * be given the inner target intent, not the wrapper. A hot-fix push starts the hot-fix setup and
 * posts nothing.
 */
package com.jalsalia.vshhc.base.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.synerel.sdk.vippms.ui.activity.PMSAdminActivity;
import com.jalsalia.vshhc.BootActivity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.activity.PushJumpTransitActivity;
import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.model.page.GoodDetailExtra;
import com.jalsalia.vshhc.base.model.page.ProductListExtra;
import com.jalsalia.vshhc.base.push.PushModel;
import com.jalsalia.vshhc.mine.activity.BrandFollowedActivity;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.activity.GoodDetailActivity2;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sale.activity.ProductRecycerViewActivity;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 推送点击相关处理
 *
 */
public class PushUtil {
    /**
     * Type codes matched against the parsed type in notification. The type is also used as the
     * notification id, so a new push of the same type replaces the one already shown; for example,
     * two type-4 pushes leave only one notification.
     */
    public static final int PUSH_TYPE_MAIN = 1; //主界面
    public static final int PUSH_TYPE_WAP = 2; //wap活动页面
    public static final int PUSH_TYPE_DETAILS = 4; //商品详情
    public static final int PUSH_TYPE_HAS_GOOD = 5;//商品有货通知
    public static final int PUSH_TYPE_PRODUCT_LIST = 7; //商品列表
    public static final int PUSH_TYPE_APP_NATIVE = 10;//客户端独有页面跳转
    public static final int PUSH_TYPE_WAP_ACTIVITY = 11;//活动相关的wap页面
    public static final int PUSH_TYPE_FAV = 1001; // 关注管理页面
    public static final int PUSH_TYPE_WEB = 1002; // 网页链接
    public static final int PUSH_TYPE_MY_COUPON = 1003; // 我的优惠券

    /**
     * Used only when the payload fails to parse, so all such pushes share one notification slot.
     */
    public static final int DEFAULT_NOTIFICATION_ID = 100; // 默认通知栏id

    /**
     * Checked before the type switch in notification; this type starts the hot-fix setup and shows
     * nothing.
     */
    public static final int PUSH_TYPE_HOT_FIX = 404; //热修复推送

    public static final String PUSH_WEBPAGE_ROOT = "http://cms-api.shop.example/out/d/3/";

    /**
     * Extra key that carries the click-report URL from addPushClickInfo to sendPushClickRequest.
     */
    public static final String PUSH_CLICK_SEND_URL_KEY = "push_click_send_url_key";
    public static final String PUSH_CLICK_SEND_URL = "http://mp.shop.example/apns/message_open";
    private static String getPushClickUrl(PushModel pushModel){
        // The query is built by plain concatenation; for example, push_id 123 yields
        // "?push_id=123&device_token=" followed by the device id and the fixed app name.
        String url = PUSH_CLICK_SEND_URL + "?push_id=" + pushModel.push_id + "&device_token=" + AndroidUtils.getDeviceId() + "&app_name=huahaicang_android";
        return url;
    }

    /**
     * Called on the target intent before it is wrapped, so the URL travels inside the "intent"
     * extra of the transit intent.
     */
    private static void addPushClickInfo(Intent it, PushModel pushModel) {
        String pushURL = getPushClickUrl(pushModel);
        it.putExtra(PUSH_CLICK_SEND_URL_KEY, pushURL);
    }

    /**
     * Does nothing for a null intent or an empty or missing URL. Otherwise the request runs on the
     * ThreadPoolUtil pool so the caller is not blocked, and an IOException is only printed.
     */
    public static void sendPushClickRequest(Intent it){
        if(it != null){
            final String transUrl = it.getStringExtra(PUSH_CLICK_SEND_URL_KEY);
            if (!TextUtils.isEmpty(transUrl)) {
                ThreadPoolUtil.execute(new ProvityRunnable() {
                    @Override
                    public void job() {
                        try {
                            URL pushurl = new URL(com.synerel.sdk.base.utils.BaseConfig.local(transUrl));
                            HttpURLConnection urlConnection = (HttpURLConnection) pushurl.openConnection();
                            urlConnection.disconnect();
                            urlConnection.connect();
                            // Getting the input stream makes the connection send the request and
                            // read the response status; the body is then closed without being
                            // read.
                            InputStream inputStream = urlConnection.getInputStream();
                            inputStream.close();
                            urlConnection.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * 根据推送内容生成通知栏消息.
     *
     * @param activity
     * @throws ClassNotFoundException
     */
    public static void notification(Context activity, PushModel result) throws ClassNotFoundException {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when custom_property is empty or not valid JSON; that case takes the else branch
        // below and opens MainActivity.
        PushModel.Property prop = getPushProperty(result.custom_property);
        Intent intent = null;
        // Defaults for an unparsed payload are id 100 and push type -1, and the type is handed to
        // the transit activity as key_push_type.
        int notificationId = DEFAULT_NOTIFICATION_ID;
        int prop_type = -1;
        if (prop != null) {
            // The id doubles as the PendingIntent request code below. A second type-4 push for
            // another product therefore reuses id 4, and its extras replace the first product's.
            notificationId = prop.type;
            prop_type = prop.type;

            // Returns before any intent is built, so no notification appears and no click URL is
            // recorded.
            if (notificationId == PUSH_TYPE_HOT_FIX) {
                FlowerApplication.initHotFix();
                return;
            }

            switch (prop.type) {
                case PUSH_TYPE_MAIN:
                    intent = new Intent(activity, BootActivity.class);
                    break;
                case PUSH_TYPE_WAP:
                    intent = new Intent(activity, CommonWebActivity.class);
                    // Outside an Activity context the intent gets FLAG_ACTIVITY_NEW_TASK.
                    if (!(activity instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // For type 2 the id field is the page URL, used as-is; type 11 below passes it
                    // through packageUrl first.
                    intent.putExtra("url", prop.value.id);
                    break;
                case PUSH_TYPE_DETAILS:
                    GoodList goodList = new GoodList();
                    goodList.productId = prop.value.id;
                    intent = new Intent(activity, GoodDetailActivity2.class);
                    GoodDetailExtra extra = new GoodDetailExtra();
                    extra.pageFrom = MineController.PAGE_FROM_GOOD_PUSH;
                    extra.originPageName = CpBaseDefine.PAGE_PUSH;
                    extra.goodList = goodList;
                    intent.putExtra("key_intent_data", extra);
                    break;
                case PUSH_TYPE_HAS_GOOD:
                    // Same as the type-4 detail path except that fromHasStockPush is set, which is
                    // the only difference the detail screen receives.
                    GoodList goodList2 = new GoodList();
                    goodList2.productId = prop.value.id;
                    intent = new Intent(activity, GoodDetailActivity2.class);
                    GoodDetailExtra hasStockExtra = new GoodDetailExtra();
                    hasStockExtra.pageFrom = MineController.PAGE_FROM_GOOD_PUSH;
                    hasStockExtra.originPageName = CpBaseDefine.PAGE_PUSH;
                    hasStockExtra.goodList = goodList2;
                    hasStockExtra.fromHasStockPush = true;
                    intent.putExtra("key_intent_data", hasStockExtra);
                    break;
                case PUSH_TYPE_PRODUCT_LIST:
                    SalesADDataItem salesADDataItem = new SalesADDataItem();
                    salesADDataItem.url = prop.value.id;
                    intent = new Intent();
                    intent.setClass(activity, ProductRecycerViewActivity.class);
                    ProductListExtra listExtra = new ProductListExtra();
                    listExtra.cpFrom = 6;
                    listExtra.mSalesADDataItem = salesADDataItem;
                    intent.putExtra("key_intent_data", listExtra);
                    break;
                case PUSH_TYPE_APP_NATIVE:
                    // If this returns null, the null check further down skips posting a
                    // notification.
                    intent = AdDispatchManager.getIntentForModuleJump(activity, prop.value.id);
                    break;
                case PUSH_TYPE_WAP_ACTIVITY:
                    intent = new Intent(activity, CommonWebActivity.class);
                    if (!(activity instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    String url = AdDispatchManager.packageUrl(prop.value.id);
                    intent.putExtra("url", url);
                    break;
                case PUSH_TYPE_FAV:  // 关注管理
                    // A logged-out user gets no notification, because the method returns here.
                    // This login check uses AccountHelper, while the coupon case uses Session.
                    if(AccountHelper.getInstance().isLogin()) {
                        intent = new Intent(activity, BrandFollowedActivity.class);
                    }else{
                        return;
                    }
                    break;
                case PUSH_TYPE_WEB:
                    // With no link, falls back to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
                    if (!TextUtils.isEmpty(prop.value.link)) {
                        intent = new Intent(activity , CommonWebActivity.class);
                        if(!(activity instanceof Activity)){
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.putExtra("url" , prop.value.link);
                    } else {
                        intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    break;
                case PUSH_TYPE_MY_COUPON:
                    // Unlike the follow case, a logged-out user still gets a notification, which
                    // opens MainActivity instead.
                    if (Session.isLogin()) {
                        intent = new Intent(activity , PMSAdminActivity.class);
                        if (!(activity instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    } else {
                        intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    break;
                // Any unlisted type opens MainActivity; examples are 3, 6, or 0 from a missing
                // type field.
                default:
                    intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;

            }
        } else {
            LogUtils.debug("huahaicang_android", "push内容不合法,解析失败");
            intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }

        if(intent != null){
            addPushClickInfo(intent, result);
            // The transit activity receives the real target under "intent" and the push type under
            // "key_push_type".
            Intent jumpintent = new Intent(activity, PushJumpTransitActivity.class);
            jumpintent.putExtra("intent", intent);
            jumpintent.putExtra("key_push_type", prop_type);
            String title = result.title;

            // The notification id is the request code, so each notification id gets its own
            // PendingIntent. FLAG_UPDATE_CURRENT swaps in the latest extras for that id.
            PendingIntent pi = PendingIntent.getActivity( activity, notificationId, jumpintent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
            // Auto-cancel removes the notification from the status bar once it is tapped.
            builder.setContentText(result.content)
                    .setContentTitle(title)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pi)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setAutoCancel(true);

            try {
                // Failures from notify are printed, not thrown, so notification still returns
                // normally.
                nm.notify(notificationId, builder.build());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * 解析推送消息
     *
     * @param jsonContent
     * @return
     */
    private static PushModel.Property getPushProperty(String jsonContent) {
        // Returns null for empty input or invalid top-level JSON. optInt gives 0 when type is
        // missing or not a number; for example, {"type":"x"} yields type 0 and reaches the default
        // branch in notification.
        PushModel.Property property = null;
        if(!TextUtils.isEmpty(jsonContent)){
            try {
                JSONObject typeValueObj = new JSONObject(jsonContent);
                property = new PushModel.Property();
                property.type = typeValueObj.optInt("type");

                // value 被包了一层，这里需要特殊处理
                String valueObjStr = typeValueObj.optString("value");
                // optString returns an empty string rather than null, so this block always runs.
                // With no value field, new JSONObject("") throws, and the returned property keeps
                // its type with a null value.
                if (valueObjStr != null) { // null 也不会返回，还是写一下
                    property.value = new PushModel.Value();
                    JSONObject valueObj = new JSONObject(valueObjStr);
                    property.value.id = valueObj.optString("id");
                    property.value.link = valueObj.optString("link");
                    String type = valueObj.optString("type");
                    // Maps short codes to type names; any other or absent code becomes
                    // announcement.
                    if ("zx".equals(type)) {
                        property.value.type = "article"; // 资讯
                    } else if ("cp".equals(type)) {
                        property.value.type = "evaluate"; // 测评
                    } else if ("ww".equals(type)) {
                        property.value.type = "question"; // 问答
                    } else {
                        property.value.type ="announcement"; // 公告
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return property;
    }
}
