/*
 * Turns a promotional ad item into navigation inside or outside the app. The dispatchAd overloads
 * parse the item's gomethod into one of the jump constants and log a tracking event when the item
 * has a zone id. Some branches start their page directly. Others only build an Intent, and a
 * shared step at the end launches it. packageUrl decorates embedded H5 links with device, user and
 * channel query parameters. getIntentForModuleJump maps a numeric code carried in the url to a
 * native screen.
 */
package com.jalsalia.vshhc.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.helper.TitleParser;
import com.jalsalia.vshhc.base.model.page.AgioActExtra;
import com.jalsalia.vshhc.base.model.page.CategoryProductListExtra;
import com.jalsalia.vshhc.base.network.networks.ProductNetworks;
import com.jalsalia.vshhc.base.network.params.ScanBrandRecordParam;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;
import com.jalsalia.vshhc.mine.activity.FeedbackActivity;
import com.jalsalia.vshhc.mine.activity.MineActivity;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.mine.manager.VersionManager;
import com.jalsalia.vshhc.sale.activity.AgioActActivity;
import com.jalsalia.vshhc.sale.activity.CategoryProductListActivity;
import com.jalsalia.vshhc.sale.activity.ShortInSizeProductListActivity;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AdDispatchManager {

    /**
     * Values an ad's gomethod field can parse to; the 101–201 group is matched against the url
     * field when gomethod is APP_NATIVE.
     */
    public static final int NO_JUMP = 1; // 不跳转
    public static final int NORMAL_WAP = 2;// 活动推广连接
    public static final int GOOD_DETAIL = 4;// 商品详情 productid
    public static final int OPEN_BROWSER = 5;// 外部浏览器
    public static final int BRAND_LIST = 7;// 大牌特卖列表
    public static final int APP_NATIVE = 10;// app原生
    public static final int WAP_ACTIVITY = 11;// 嵌入app的H5
    public static final int AGIO_LIMIT_LIST = 30;// 闪购限时
    public static final int CATEGOTY_PRODUCT_LIST = 33;// 分类商品列表
    public static final int SHORT_IN_SIZE_PRODUCT_LSIT = 37;//缺货商品列表
    public static final int NATIVE_PRESENT_BRAND = 101;// 品牌特卖列表
    public static final int NATIVE_MINE = 102;//我的
    public static final int NATIVE_FEED_BACK = 104; // 反馈
    public static final int NATIVE_UPDATE = 201; // 版本更新

    /**
     * Null items are ignored here; a non-null item is dispatched with cp_id 3 and no slide
     * animation.
     */
    public static void dispatchAd(Context activity, SalesADDataItem item) {
        if (item != null) {
            AdDispatchManager.dispatchAd(activity, 3,
                    item,
                    false);
        }
    }

    /**
     * item must be non-null because it is dereferenced at once; an empty url returns before any
     * tracking or navigation.
     */
    public static void dispatchAd(Context activity, int cp_id,
                                  SalesADDataItem item, boolean slidingFromBottom) {
        if (TextUtils.isEmpty(item.url))
            return;
        // A null or non-numeric gomethod makes parseInt throw, which is caught, so the method
        // stays NO_JUMP and nothing opens.
        int method = NO_JUMP;
        try {
            method = Integer.parseInt(item.gomethod);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tracking event is sent only for items that carry a zone id, whatever jump type
        // follows.
        if(!TextUtils.isEmpty(item.zone_id)){
            String title = TitleParser.filterTitle(item.pictitle, "title");
            // LinkedHashMap keeps the keys in insertion order when the map is serialised for the
            // event.
            HashMap<String, String> map = new LinkedHashMap<>();
            map.put("guanggaowei_id", item.zone_id);
            map.put("guanggao_id", item.bannerid);
            map.put("title", title);
            CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_SHOUYE_GUANGGAOWEI, map);
        }

        Intent intent = null;
        switch (method){
            // Embedded H5 pages get the url decorated by packageUrl; the sliding path only builds
            // an Intent for the shared launch below, while the other path starts the page itself
            // with an empty title.
            case WAP_ACTIVITY:
                if (slidingFromBottom) {
                    intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("url", packageUrl(item.url));
                } else {
                    HHCCommonWebActivity.startCommonWebActivity(activity, packageUrl(item.url), "");
                }
                break;

            case NORMAL_WAP:
                // The raw url is stored under "web_turntable_url" before opening; unlike
                // WAP_ACTIVITY it is not decorated, and the page title is the app name.
                SharePreferencesUtil.saveString("web_turntable_url", item.url);
                if (slidingFromBottom) {
                    intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("url", item.url);
                    intent.putExtra("title", activity.getString(R.string.app_name));
                } else {
                    HHCCommonWebActivity.startCommonWebActivity(activity, item.url, activity.getString(R.string.app_name));
                }
                break;

            case GOOD_DETAIL:
                // For product details the ad's url field holds the product id.
                GoodList good = new GoodList();
                good.productId = item.url;
                MineController.gotoGoodDetailPage(activity, good, null, 0, null, null, false, false, CpBaseDefine.PAGE_GUANGGAO);
                break;
            case OPEN_BROWSER:
                // Opens the system browser and returns immediately, skipping the shared launch; a
                // non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                if(!TextUtils.isEmpty(item.url)){
                    Uri uri = Uri.parse(item.url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    if (!(activity instanceof Activity)) {
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(it);
                    return;
                }
                break;
            case BRAND_LIST:
                // For brand lists the url holds the brand id; after opening the list, logged-in
                // users also get a brand-view record sent with their session secret and token.
                MineController.gotoGoodListPage(activity, item, cp_id, item);
                if(Session.isLogin()) {
                    String brandId = item.url;
                    if (!TextUtils.isEmpty(brandId)) {
                        ScanBrandRecordParam param = new ScanBrandRecordParam();
                        param.brandId = brandId;
                        param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
                        param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
                        // The callback overrides nothing, so the request's result is not acted on.
                        ProductNetworks.getScanBrandRecord(param, new VipAPICallback() {
                        });
                    }
                }

                break;
            case APP_NATIVE:
                // The url carries a native module code here; the result may be null, for example
                // for the update code, and then nothing is launched below.
                intent = getIntentForModuleJump(activity, item.url);
                break;
            case AGIO_LIMIT_LIST:
                // The whole ad item is wrapped in a page extra under "key_intent_data" for the
                // target activity to read.
                intent = new Intent(activity, AgioActActivity.class);
                AgioActExtra actExtra = new AgioActExtra();
                actExtra.mADataItem = item;
                intent.putExtra("key_intent_data", actExtra);
                break;
            case CATEGOTY_PRODUCT_LIST:
                intent = new Intent(activity, CategoryProductListActivity.class);
                CategoryProductListExtra<SalesADDataItem> productListExtra = new CategoryProductListExtra<>();
                productListExtra.object = item;
                productListExtra.from = 2;
                intent.putExtra("key_intent_data", productListExtra);
                break;
            case SHORT_IN_SIZE_PRODUCT_LSIT:
                intent = new Intent(activity, ShortInSizeProductListActivity.class);
                CategoryProductListExtra<SalesADDataItem> shortProductListExtra = new CategoryProductListExtra<>();
                shortProductListExtra.object = item;
                intent.putExtra("key_intent_data", shortProductListExtra);
                break;
            case NO_JUMP:
            default:
                break;
        }

        // Only cases that built an intent get here; the slide animation needs an Activity, so
        // other contexts get a plain start in a new task.
        if (intent != null) {
            if (slidingFromBottom && activity instanceof Activity) {
                activity.startActivity(intent);
                ((Activity) activity)
                        .overridePendingTransition(R.anim.activity_sliding_in,
                                R.anim.activity_sliding_out);
            } else {
                if (!(activity instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(intent);
            }
        }
    }

    public static String packageUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("?")) {
            sb.append("?");
        }
        sb.append("&width=" + AndroidUtils.getDisplayWidth());
        sb.append("&height=" + AndroidUtils.getDisplayHeight());
        sb.append("&client=android");
        sb.append("&app_version=4.4.0");
        sb.append("&warehouse=" + AppConfig.getWareHouse());
        sb.append("&area_id=" + CpConfig.location);
        sb.append("&vipruid=" + CpConfig.vipruid);
        sb.append("&mars_cid=" + AndroidUtils.getDeviceId());
        sb.append("&app_name=" + "huahaicang_android");
        sb.append("&idfv=");
        sb.append("&source=app");
        sb.append("&user_id=" + CpConfig.vipruid);
        sb.append("&mobile_platform=3");
        sb.append("&mobile_channel=" + CpConfig.campain_id);
        return sb.toString();
    }

    /**
     * Returns null for NATIVE_UPDATE, which starts the version update itself, and for unknown or
     * unparsable codes. For example "104" gives a FeedbackActivity Intent, while "abc" parses to
     * -1 and gives null.
     */
    public static Intent getIntentForModuleJump(Context activity, String method) {
        Intent intent = null;
        int methodId = -1;
        try {
            methodId = Integer.parseInt(method);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        switch (methodId) {
            case NATIVE_FEED_BACK:
                intent = new Intent(activity, FeedbackActivity.class);
                break;
            case NATIVE_UPDATE:
                VersionManager.getInstance().updateVersion(activity, true, true);
                break;
            case NATIVE_MINE:
                intent = new Intent(activity, MineActivity.class);
                break;
            default:
                break;
        }
        return intent;
    }
}
