/*
 * Sets up the Cordova web container for this app and holds the shared helpers its routes and JS
 * handlers use. initWebViewConfig publishes into CordovaWebConfig the app info sent to pages, the
 * custom URI scheme, the two router tables, the web domain and the JS call handler, so routes and
 * JS calls reach the handlers here only once it has run. doShare and pintuanShare start sharing
 * for JS calls, and resendShareCall turns a share result into the JS reply. The query helpers
 * delegate to ParseUtil, and updateWareHouse refreshes the warehouse in the shared app info.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.ParseUtil;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;
import com.synerel.sdk.module.InternalModuleRegister;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.request.ShareFastOrderParam;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.ShareManager;
import com.jalsalia.vshhc.base.model.ShareInfoBundle;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.webview.jsmodel.JsShareInfo;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.wxapi.WXEntryActivity;

import java.net.URI;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewConfig {

    /**
     * The custom URI scheme the web container treats as in-app links; initWebViewConfig hands it
     * to CordovaWebConfig.
     */
    public static final String APP_SCHEME = "vipshopvshhc";
    public static final String KEY_TYPE = "router_type";
    public static final String KEY_FROM = "sale_from";

    /**
     * Route names compared by the detach(String) handlers; ROUTER_USER is compared with the URI
     * authority, and the three ROUTER_USER_ paths with the URI path, including the leading slash.
     */
    public static final String ROUTER_HOME = "home";
    public static final String ROUTER_PRODUCT = "product";
    public static final String ROUTER_CART = "Cart";
    public static final String ROUTER_MY = "my";
    public static final String ROUTER_USER = "user";
    public static final String ROUTER_USER_CENTER = "personalCenter";
    public static final String ROUTER_USER_LOGIN = "/login";
    public static final String ROUTER_USER_REG = "/register";
    public static final String ROUTER_USER_RSTPW = "/resetpw";
    public static final String ROUTER_COUPON_LIST = "coupon";
    public static final String ROUTER_WAP = "wap";
    public static final String ROUTER_GOODS_DETAIL = "details";
    public static final String ROUTER_GOODS_LIST = "goodsList";
    public static final String ROUTER_SETTING = "setting";
    public static final String ROUTER_SYSTEM_SETTING = "systemSetting";
    public static final String ROUTER_All_ORDERS = "AllOrders";
    public static final String ROUTER_LeaveMessage = "suggest";
    public static final String ROUTER_FAVOR_BRANDS = "favorBrands";
    public static final String ROUTER_CATEGORY = "category";
    public static final String ROUTER_REGION = "region";
    public static final String ROUTER_AGIO = "agio";
    public static final String ROUTER_SIZEGOODLIST = "sizeGoodList";
    public static final String ROUTER_CATEGORYGOODLIST = "categoryGoodList";
    public static final String ROUTER_ACTIVITY = "activity";
    public static final String ROUTER_BRANDGOODSLIST = "brandGoodsList";
    public static final String ROUTER_SETUP_PAY_PASSWORD = "setupPayPassword";

    //快速添加购物车
    public static final String ROUTE_FAST_ORDER_ADD = "fastOrderAdd";

    /**
     * Handlers that inspect the whole URI in detach: user links by authority and product links by
     * query. Each is built with MainActivity.class for its base class.
     */
    private static final RouterConfigData.RouteClassInfo[] routerClass = {
            new UserRouteInfo(MainActivity.class),
            new ProductRouteInfo(MainActivity.class)
    };

    /**
     * Handlers picked by route name through detach(String); each call opens its screen or flow and
     * reports whether it handled the route. Adding a route means adding a constant above, a
     * handler class and an entry here.
     */
    private static final RouterConfigData.ExtraRouteClassInfo[] extraRouterClass = {
            new HomeRouteInfo(MainActivity.class),
            new CouponRouteInfo(MainActivity.class),
            new WapRouteInfo(MainActivity.class),
            new GoodsListRouteInfo(MainActivity.class),
            new GoodsDetailRouteInfo(MainActivity.class),
            new PersonalCenterRouteInfo(MainActivity.class),
            new FavorBrandsRouteInfo(MainActivity.class),
            new SetupPayPasswordRouteInfo(MainActivity.class),
            new CategoryRouteInfo(MainActivity.class),
            new AgioRouteInfo(MainActivity.class),
            new SizeGoodListRouteInfo(MainActivity.class),
            new CategoryGoodListRouteInfo(MainActivity.class),
            new BrandGoodsListRouteInfo(MainActivity.class),
            new SystemSettingRouteInfo(MainActivity.class),
            new FastOrderAddRouteInfo(MainActivity.class)
    };

    public static void initWebViewConfig(){
        JsAppInfo jsAppInfo = new JsAppInfo();
        // Resolution is sent as width*height, e.g. "1080*1920".
        jsAppInfo.setApp_resolution(AndroidUtils.getDisplayWidth() + "*" + AndroidUtils.getDisplayHeight());
        jsAppInfo.setApp_name("huahaicang_android");
        jsAppInfo.setUserAgent("huahaicang");
        jsAppInfo.setDeviceId(BaseConfig.MARSCID);
        jsAppInfo.setApp_version("4.4.0");
        jsAppInfo.setWarehouse(AppConfig.getWareHouse());
        // The network type and warehouse are captured when this runs; updateWareHouse refreshes
        // the warehouse afterwards, while the network type keeps its start-up value.
        jsAppInfo.setApp_net(Utils.getNetWorkType(FlowerApplication.getAppContext()));

        // web jsAppInfo init
        CordovaWebConfig.jsAppInfo = jsAppInfo;

        // native route class
        CordovaWebConfig.scheme = APP_SCHEME;
        CordovaWebConfig.setRouterClass(routerClass);
        CordovaWebConfig.setExtraRouterClass(extraRouterClass);

        // web domain
        CordovaWebConfig.setDoMain("http://api.shop.example");

        // JS calls from pages are handed to JsCallRouterCallback through this field.
        CordovaWebConfig.mCommonRouterCallBack = new JsCallRouterCallback();
    }


    /**
     * 拼团分享
     */
    static void pintuanShare(Context context, String webUrl, String args, JsCallMessage jsCallMessage) {
        // Fetches group-buy share data and lets PintuanShareCallback start the share. This
        // response is sent only when args is not valid JSON, with code 0.
        BaseJsResponse<?> baseJsResponse = new BaseJsResponse<Object>();
        try {
            // Missing keys become "" through optString, so an absent groupId still builds a
            // request.
            JSONObject argsJson = new JSONObject(args);
            String shareId = argsJson.optString("shareId");
            String groupId = argsJson.optString("groupId");
            String shareUrl = argsJson.optString("shareUrl");
            if (!TextUtils.isEmpty(shareUrl)) {
                try {
                    // The single-argument URLDecoder.decode uses the platform default charset,
                    // e.g. "a%3Db" becomes "a=b"; on failure the encoded text is kept.
                    shareUrl = URLDecoder.decode(shareUrl);
                } catch (Exception E) {
                    // ignore
                }
            }
            ShareFastOrderParam shareParam = new ShareFastOrderParam();
            // The request carries the logged-in user's token and secret from the session, with
            // shareId as the scene session.
            shareParam.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
            shareParam.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
            shareParam.sceneSession = shareId;
            // e.g. groupId 42 gives "grouponId=42", and an empty groupId gives "grouponId=";
            // decoding changes the text only if groupId held escapes.
            String parms = "grouponId="+groupId;
            try {
                shareParam.params = URLDecoder.decode(parms);
            } catch (Exception E) {
                // ignore
            }
            // The request finishes in PintuanShareCallback, which starts the share and sends the
            // reply to the page.
            ShareAgentCreator.getShareManager()
                    .getFastOrderShareInfo(shareParam, new PintuanShareCallback(context,shareId,shareUrl,jsCallMessage));
        } catch (JSONException e2) {
            e2.printStackTrace();
            baseJsResponse.setCode(0);
            jsCallMessage.sendAyncMessage(baseJsResponse);
        }
    }

    /**
     * Starts a share for a "share:share" JS call. img and url are required: getString throws when
     * either is missing, and the catch replies with code 0. With a sign key the scene share path
     * is used and needs params a and b; otherwise title and desc build a plain share.
     */
    static void doShare(Context context, String webUrl, String args, JsCallMessage jsCallMessage) {
        BaseJsResponse<?> baseJsResponse = new BaseJsResponse<Object>();
        try {
            JSONObject argsJson = new JSONObject(args);
            String img = argsJson.getString("img");
            String url = argsJson.getString("url");
            if(argsJson.has("sign")){
                String sceneId = argsJson.optString("sign");
                if(argsJson.has("params")) {
                    JSONObject paramsObj = argsJson.getJSONObject("params");
                    String a = paramsObj.getString("a");
                    String b = paramsObj.getString("b");
                    // e.g. a "x" and b "y" give "a=x&b=y".
                    String parms = String.format("a=%s&b=%s", a, b);
                    // Both share paths store the response and message in WXEntryActivity before
                    // the share starts.
                    WXEntryActivity.setBaseJsResponse(baseJsResponse);
                    WXEntryActivity.setJsCallMessage(jsCallMessage);
                    DoShareListener shareCallback = new DoShareListener(jsCallMessage,context,webUrl);
                    // DoShareListener tells the page which channel was chosen and sends the result
                    // through resendShareCall.
                    ShareUtils.startShare(context,sceneId,a,b,parms,img,url,shareCallback);
                }
            } else {
                String title = argsJson.getString("title");
                String content = argsJson.getString("desc");
                WXEntryActivity.setBaseJsResponse(baseJsResponse);
                WXEntryActivity.setJsCallMessage(jsCallMessage);
                share(context, url, img, title, content, webUrl);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            baseJsResponse.setCode(0);
            jsCallMessage.sendAyncMessage(baseJsResponse);
        }
    }

    /**
     * Builds a share bundle with the QQ and Weibo entries hidden and starts the share panel. The
     * context is cast to FragmentActivity, so any other context throws ClassCastException.
     */
    private static void share(Context context, String url, String img, String title, String content, String webUrl) {
        ShareInfoBundle shareInfoBundle = new ShareInfoBundle();
        shareInfoBundle.setHideQQ(true);
        shareInfoBundle.setHideWeiBo(true);
        shareInfoBundle.setContent("");
        shareInfoBundle.setImgurl(img);
        shareInfoBundle.setTitle(title);
        // The circle text reuses the title, while content and QQ content both take desc.
        shareInfoBundle.setCircleContent(title);
        shareInfoBundle.setContent(content);
        shareInfoBundle.setQqContent(content);
        shareInfoBundle.setUrl(url);
        shareInfoBundle.setWeiboProperty("sina");
        shareInfoBundle.setWeixinProperty("wx");
        shareInfoBundle.setWeixinCircleProperty("wxpyq");
        shareInfoBundle.setQqProperty("qq");

        ShareManager.startShare((FragmentActivity)context, shareInfoBundle, webUrl, true);
    }

    /**
     * Converts a share result into the JS reply and sends it through jsCallMessage. The channel id
     * picks the type name, and unknown ids fall back to "weixinFriend"; result 0 maps to code 1, 2
     * maps to 101, and any other value to 0. For example, id 4 with result 2 sends type "qq" with
     * code 101.
     */
    static void resendShareCall(int appId, int reponse,  JsCallMessage jsCallMessage){
        BaseJsResponse<?> baseJsResponse = new BaseJsResponse<Object>();
        JsShareInfo jsShareInfo = new JsShareInfo();
        switch (appId) {
            case 1:
                jsShareInfo.type = "weixinFriend";
                break;
            case 2:
                jsShareInfo.type = "weixinTimeline";
                break;
            case 4:
                jsShareInfo.type = "qq";
                break;
            case 8:
                jsShareInfo.type = "qzone";
                break;
            case 16:
                jsShareInfo.type = "weibo";
                break;
            default:
                jsShareInfo.type = "weixinFriend";
        }
        baseJsResponse.setData(jsShareInfo);
        switch (reponse) {
            case 0:
                baseJsResponse.setCode(1); // 成功
                break;
            case 2:
                baseJsResponse.setCode(101); // 取消
                break;
            default:
                baseJsResponse.setCode(0); // 失败
                break;
        }
        jsCallMessage.sendAyncMessage(baseJsResponse);
    }


    static String getParmByName(URI routerUri, String param) {
        // Returns one query value of the router URI through ParseUtil.
        String result = ParseUtil.getParmByName(routerUri, param);
        return result;
    }

    static Map<String, String> getParmListByName(URI routerUri) {
        // Returns the whole query as a map; every caller here treats null as no usable query and
        // returns false.
        return ParseUtil.getParmListByName(routerUri);
    }

    /**
     * 切换仓库信息
     */
    public static void updateWareHouse() {
        // Writes into the JsAppInfo set by initWebViewConfig, so it relies on that method having
        // run first.
        CordovaWebConfig.jsAppInfo.setWarehouse(AppConfig.getWareHouse());
    }
}
