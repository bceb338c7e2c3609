/*
 * Sets up the shared Cordova web layer for the app and defines how links opened from web pages
 * start native screens. initWebViewConfig writes app info, scheme, domain, key names, the activity
 * classes and a JS callback into static CordovaWebConfig state, then registers one route table.
 * That table holds two routes that inspect the whole address, followed by ten routes matched on
 * the address authority. Each route pairs detach, which tests a URI, with call, which starts an
 * activity and reports whether it did. getParmByName, getSessionIntent, getProductId and doShare
 * are the helpers those routes and the callback share.
 */
package com.prisavia.jalsalia.purchasenew.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prisavia.jalsalia.activity.CartHTMLActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.newactivity.FeedbackActivity;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.MyCenterActivity;
import com.prisavia.jalsalia.newactivity.NewMyFavorActivity;
import com.prisavia.jalsalia.newactivity.OrderAllListActivity;
import com.prisavia.jalsalia.newactivity.ShareAgentActivity;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.purchasenew.MyCouponsActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInstalled;
import com.jalsalia.sdk.util.SdkConfig;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewConfig {

    public static final String KEY_TYPE = "router_type";
    public static final String APP_SCHEME = "vsshangou";
    public static final String Home = "Home";
    public static final String SpeRound = "SpeRound";
    public static final String OneHourRound = "OneHourRound";
    public static final String NextRound = "NextRound";
    public static final String PersonalCenter = "PersonalCenter";
    public static final String Collection = "Collection";
    public static final String AllOrders = "AllOrders";
    public static final String LeaveMessage = "LeaveMessage";
    public static final String MyCoupon = "MyCoupon";
    /**
     * The routes test the authority against both the plain and the _JALSALIA name, so either name
     * opens the same screen.
     */
    public static final String Cart_JALSALIA = "submitOrder";
    public static final String Cart = "Cart";
    public static final String Detail_JALSALIA = "showGoodsDetail";
    public static final String Detail = "GoodsDetail";

    /**
     * Must run before updateWareHouse, which dereferences the jsAppInfo object assigned here. Both
     * route arrays are filled during class initialization, which finishes before any static method
     * runs, so they are ready here even though they are declared further down.
     */
    public static void initWebViewConfig() {
        JsAppInfo jsAppInfo = new JsAppInfo();
        jsAppInfo.setApp_name(SdkConfig.self().getAppName());
        jsAppInfo.setUserAgent("vipday");
        jsAppInfo.setApp_version(SdkConfig.self().getApp_version());
        jsAppInfo.setWarehouse(SdkConfig.self().getWarehouse());
        // The network type is read only once, here; updateWareHouse refreshes only the warehouse,
        // not this value.
        jsAppInfo.setApp_net(BaseApplication.netWorkType);
        CordovaWebConfig.jsAppInfo=jsAppInfo;

        CordovaWebConfig.scheme = APP_SCHEME;
        CordovaWebConfig.DOMAIN = Constants.HTTP_HOST;
        // The extra routes look at the whole address (a "#product" link), so they are registered
        // as the first address routes; the Cordova layer's own extra routes (matched on the "m"
        // parameter) are none.
        RouterConfigData.RouteClassInfo[] routes =
                new RouterConfigData.RouteClassInfo[extraRouterClass.length + routerClass.length];
        // With 2 extra routes and 10 host routes the array has 12 slots: indices 0 and 1 hold the
        // two address routes, and indices 2 to 11 hold the host routes in their declared order.
        System.arraycopy(extraRouterClass, 0, routes, 0, extraRouterClass.length);
        System.arraycopy(routerClass, 0, routes, extraRouterClass.length, routerClass.length);
        CordovaWebConfig.setRouterClass(routes);
        CordovaWebConfig.setExtraRouterClass(new RouterConfigData.ExtraRouteClassInfo[0]);
        CordovaWebConfig.setLoginClass(LoginAndRegisterActivity.class);
        CordovaWebConfig.setActiveClass(CommonWebActivity.class);
        CordovaWebConfig.setHomeClass(NewVipProductsActivity.class);
        CordovaWebConfig.setKeyToken("session_user_token");
        CordovaWebConfig.setKeySecret("session_user_secret");
        // Handles only "share:share" and "share:isAppInstalled"; for any other event name the
        // callback returns null.
        CordovaWebConfig.mCommonRouterCallBack = new RouterWebChromeClient.RouterCallBack() {

            @Override
            public BaseJsResponse<?> jsCall(WebView mWebView, String url, String bodyString
                    , JsCallMessage jsCallMessage) {
                BaseJsResponse<?> response = null;
                if (jsCallMessage.eventName.equals("share:share")) {
                    response = new BaseJsResponse<String>();
                    // Code 1 is set before doShare runs, and doShare catches its own exceptions,
                    // so the web page gets the response even when sharing fails.
                    response.setCode(1);
                    doShare(mWebView.getContext(), bodyString);
                } else if (jsCallMessage.eventName.equals("share:isAppInstalled")) {
                    BaseJsResponse<JsAppInstalled> installedResponse = new BaseJsResponse<JsAppInstalled>();
                    installedResponse.setCode(1);
                    JsAppInstalled info = new JsAppInstalled();
                    // All three apps are reported as installed with "1"; nothing on the device is
                    // checked.
                    info.setQq("1");
                    info.setWeibo("1");
                    info.setWeixin("1");
                    installedResponse.setData(info);
                    response = installedResponse;
                }
                return response;
            }
        };
    }

    /**
     * Copies the current warehouse from SdkConfig into the jsAppInfo object shared with the web
     * layer; call it only after initWebViewConfig.
     */
    public static void updateWareHouse(){
        CordovaWebConfig.jsAppInfo.setWarehouse(SdkConfig.self().getWarehouse());
    }

    private static final RouterConfigData.RouteClassInfo[] extraRouterClass = {
            new RouterConfigData.RouteClassInfo(NewVipProductsActivity.class) {

                @Override
                public boolean detach(URI uri) {
                    // Matches when "#product" appears anywhere in the full address text, including
                    // the fragment.
                    return uri.toString().contains("#product");
                }

                @Override
                public boolean call(URI uri, String key, Context mActivity) {
                    boolean xR = false;
                    // The product id is taken from the key string, not from the URI; if no
                    // non-empty id is found, call returns false.
                    String id = getProductId(key);
                    if (!TextUtils.isEmpty(id)) {
                        // Only the product id is known on this path, so no brand id is passed.
                        ProductDetailActivity.startMe(mActivity, id, null, false, 2);
                        xR = true;
                    }
                    return xR;
                }
            },
            new RouterConfigData.RouteClassInfo(NewVipProductsActivity.class) {

                @Override
                public boolean detach(URI uri) {
                    //1.获得uri后的产品key
                    String productKey = getParmByName(uri, "id");
                    //2.获得#product关键字
                    String productNewKeyWare = getParmByName(uri, "#product");
                    // Both checks are needed: a parameter whose decoded name is "#product" must
                    // carry "product" or "produc", and an "id" parameter must exist. Note that
                    // call below reads goodsId rather than id, so a URI can pass detach and still
                    // make call return false.
                    return productNewKeyWare != null && (productNewKeyWare.equals("product") || productNewKeyWare.equals("produc")) && productKey != null;
                }

                @Override
                public boolean call(URI uri, String key, Context mActivity) {
                    boolean xR = false;
                    String pinfo = getParmByName(uri, "goodsId");
                    String brandId = getParmByName(uri, "brandId");
                    if (!TextUtils.isEmpty(pinfo)) {
                        ProductDetailActivity.startMe(mActivity, pinfo, brandId, false, 2);
                        xR = true;
                    }
                    return xR;
                }
            }
    };

    /**
     * Parses the URI query as UTF-8 pairs and keeps the value of the last pair with a matching
     * name, e.g. "a=1&a=2" gives "2". The match is exact and case-sensitive, and the result is
     * null when the name is absent.
     */
    public static String getParmByName(URI uri, String Name) {
        List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
        String productKeyNew = null;
        if (params != null) {
            for (NameValuePair param : params) {
                if (param.getName().equals(Name))
                    productKeyNew = param.getValue();
            }
        }
        return productKeyNew;
    }

    private static final RouterConfigData.RouteClassInfo[] routerClass = {
            new RouterConfigData.RouteClassInfo(NewVipProductsActivity.class) {

                @Override
                public boolean detach(URI uri) {
                    String host = uri.getAuthority();
                    return host.equals(Detail_JALSALIA) || host.equals(Detail);
                }

                @Override
                public boolean call(URI uri, String key, Context mActivity) {
                    boolean xR = false;
                    String pinfo = getParmByName(uri, "goodsId");
                    // brandId is optional and may be null, while goodsId is required for call to
                    // open the detail screen.
                    String brandId = getParmByName(uri, "brandId");
                    if (!TextUtils.isEmpty(pinfo)) {
                        ProductDetailActivity.startMe(mActivity, pinfo, brandId, false, 2);
                        xR = true;
                    }
                    return xR;
                }
            },
            new RouterConfigData.RouteClassInfo(NewVipProductsActivity.class) {

                @Override
                public boolean detach(URI uri) {
                    String host = uri.getAuthority();
                    return host.equals(Home);
                }

                @Override
                public boolean call(URI uri, String key, Context mActivity) {
                    Intent intent = new Intent(mActivity, NewVipProductsActivity.class);
                    intent.putExtra("Go_Home_view", 1);
                    // CLEAR_TOP with SINGLE_TOP finishes any activities above an existing instance
                    // and hands it this intent, instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivity(intent);
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(NewVipProductsActivity.class) {

                // Only detach is overridden here, so handling of a matched URI falls to the call
                // inherited from RouteClassInfo.
                @Override
                public boolean detach(URI uri) {
                    String host = uri.getAuthority();
                    return host.equals(OneHourRound);
                }
            },
            //指定专场
            new RouterConfigData.RouteClassInfo(NewVipProductsActivity.class) {

                @Override
                public boolean detach(URI uri) {
                    String host = uri.getAuthority();
                    return host.equals(SpeRound);
                }

                @Override
                public boolean call(URI uri, String key, Context mActivity) {
                    boolean xR = false;
                    // Without a non-empty roundId nothing is started and call returns false.
                    String pinfo = getParmByName(uri, "roundId");
                    if (!TextUtils.isEmpty(pinfo)) {
                        Intent intent = new Intent(mActivity, NewVipProductsActivity.class);
                        intent.putExtra("Go_Home_Spe_round", pinfo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mActivity.startActivity(intent);
                        xR = true;
                    }
                    return xR;
                }
            },
            new RouterConfigData.RouteClassInfo(CartHTMLActivity.class) {

                @Override
                public boolean detach(URI uri) {
                    String host = uri.getAuthority();
                    return host.equals(Cart) || host.equals(Cart_JALSALIA);
                }

                @Override
                public boolean call(URI uri, String key, Context mActivity) {
                    // Any query on a cart link is ignored; the cart screen opens with no extras.
                    Intent intent = new Intent(mActivity, CartHTMLActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivity(intent);
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(MyCenterActivity.class) {

                @Override
                public boolean detach(URI uri) {
                    String host = uri.getAuthority();
                    return host.equals(PersonalCenter);
                }

                @Override
                public boolean call(URI uri, String key, Context mActivity) {
                    Intent intent = new Intent(mActivity, MyCenterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivity(intent);
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(NewVipProductsActivity.class) {

                @Override
                public boolean detach(URI uri) {
                    String host = uri.getAuthority();
                    return host.equals(Collection);
                }

                @Override
                public boolean call(URI uri, String key, Context mActivity) {
                    // This route and the three after it always return true, even when
                    // getSessionIntent sends the user to the login screen instead.
                    Intent intent = getSessionIntent(mActivity, NewMyFavorActivity.class);
                    mActivity.startActivity(intent);
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(NewVipProductsActivity.class) {

                @Override
                public boolean detach(URI uri) {
                    String host = uri.getAuthority();
                    return host.equals(LeaveMessage);
                }

                @Override
                public boolean call(URI uri, String key, Context mActivity) {
                    Intent intent = getSessionIntent(mActivity, FeedbackActivity.class);
                    mActivity.startActivity(intent);
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(NewVipProductsActivity.class) {

                @Override
                public boolean detach(URI uri) {
                    String host = uri.getAuthority();
                    return host.equals(AllOrders);
                }

                @Override
                public boolean call(URI uri, String key, Context mActivity) {
                    Intent intent = getSessionIntent(mActivity, OrderAllListActivity.class);
                    mActivity.startActivity(intent);
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(NewVipProductsActivity.class) {

                @Override
                public boolean detach(URI uri) {
                    String host = uri.getAuthority();
                    return host.equals(MyCoupon);
                }

                @Override
                public boolean call(URI uri, String key, Context mActivity) {
                    Intent intent = getSessionIntent(mActivity, MyCouponsActivity.class);
                    mActivity.startActivity(intent);
                    return true;
                }
            },
    };

    /**
     * With a stored user token it returns an intent for tClass with CLEAR_TOP and SINGLE_TOP set.
     * Without one it returns an intent for the login screen, with no flags, carrying tClass under
     * "after_login_class" and type 111.
     */
    private static Intent getSessionIntent(Context mActivity, Class<?> tClass) {
        Intent intent;
        if (PreferencesUtils.hasUserToken(mActivity)) {
            intent = new Intent(mActivity, tClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(mActivity, LoginAndRegisterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("after_login_class", tClass);
            bundle.putInt("type", 111);
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Example: for "a.html?id=42&x=1", "id=" is found at index 7, the next '&' is at 12, and
     * substring(10, 12) gives "42". With no '&' after it, the id runs to the end of the string. If
     * "id=" is absent or starts the string, or the id is empty, the result is null.
     */
    private static String getProductId(String cp) {
        int i = cp.indexOf("id=");
        String key = null;
        if (i > 0) {
            int end = cp.indexOf('&', i);
            if (end < 0) {
                end = cp.length();
            }
            key = cp.substring(i + 3, end);
            if (TextUtils.isEmpty(key)) {
                key = null;
            }
        }
        return key;
    }

    /**
     * getString throws on a missing key and ends the first try block, so later fields keep "". For
     * example, {"url":"u","desc":"d"} gives url "u" while title and desc both stay "", because the
     * throw on the missing title comes before desc is read.
     */
    private static void doShare(Context mContext, String shareContent) {
        String shareUrl = "";
        String shareTitle = "";
        String shareDesc = "";
        try {
            JSONObject jsonObject = new JSONObject(shareContent);
            shareUrl = jsonObject.getString("url");
            shareTitle = jsonObject.getString("title");
            shareDesc = jsonObject.getString("desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Failures in building or starting the share screen are caught here, so they never
        // propagate out of the JS callback.
        try {
            ShareAgentActivity.ActiveSharer share = new ShareAgentActivity.ActiveSharer();
            share.url = shareUrl;
            share.title = shareTitle;
            share.desc = shareDesc;
            Intent intent = new Intent(mContext, ShareAgentActivity.class);
            intent.putExtra("SHARER", share);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
