/*
 * Sets up the app's embedded web layer. initWebViewConfig fills a JsAppInfo and writes it, with
 * the scheme, the root and web activities, one route table and a JavaScript call handler, into
 * static fields of CordovaWebConfig. Each route is an anonymous RouteClassInfo whose detach picks
 * a URI by its authority or its text, and whose call opens a screen, often after reading query
 * values through getParmByName. Screens that need an account go through Session.startNormalLogin
 * and open only when the login callback finds a session. The JS handler acts only on the share
 * event, which doShare parses and hands to ZdShareController, reporting the result to the page and
 * to CpEvent.
 */
package com.prisavia.jalsalia.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.allerel.serverframe.ActivitySP;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.config.AppConfig;
import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.ui.activity.SeckillProductsActivity;
import com.prisavia.jalsalia.ui.activity.FeedbackActivity;
import com.prisavia.jalsalia.ui.activity.MainClassifiedActivity;
import com.prisavia.jalsalia.ui.activity.MyFavorListActivity;
import com.prisavia.jalsalia.ui.activity.ThematicStreetMainActivity;
import com.prisavia.jalsalia.ui.activity.ThematicStreetProductsActivity;
import com.prisavia.jalsalia.ui.activity.TodayHottestProductsActivity;
import com.prisavia.jalsalia.ui.activity.UserCenterActivity;
import com.prisavia.jalsalia.ui.control.ZdShareController;
import com.prisavia.jalsalia.webview.ui.ZdCommonWebActivity;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.CouponCreator;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewConfig {
    /** 配置启动的activity */
    private static final RouterConfigData.RouteClassInfo[] routerClass = new RouterConfigData.RouteClassInfo[]{
            new RouterConfigData.RouteClassInfo(MainClassifiedActivity.class) {
                // Main-table entries match on the URI authority, compared exactly against the
                // constants further down, so a URI reaching these checks needs an authority; a
                // null one would throw on equals.
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(Classify);
                }

                @Override
                public boolean call(URI uri, String appScheme, Context context) {
                    // Example: a query of name=shoes opens MainClassifiedActivity for "shoes"; a
                    // missing or empty name returns false and opens nothing.
                    String name =getParmByName(uri, "name");
                    if (!TextUtils.isEmpty(name)) {
                        MainClassifiedActivity.startMe(context, name);
                        return true;
                    }
                    return false;
                }
            },
            new RouterConfigData.RouteClassInfo(ThematicStreetMainActivity.class) {
                // No call override here, so a Theme URI is handled by whatever call RouteClassInfo
                // itself provides for ThematicStreetMainActivity.
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(Theme);
                }
            },
            new RouterConfigData.RouteClassInfo(ThematicStreetMainActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(ThemeGoods);
                }

                @Override
                public boolean call(URI uri, String appScheme, Context context) {
                    // Although registered with ThematicStreetMainActivity, this route opens
                    // ThematicStreetProductsActivity for the brandId in the query, with null as
                    // the third argument; without a brandId it returns false.
                    String brandId = getParmByName(uri,"brandId");
                    if (!TextUtils.isEmpty(brandId)) {
                        ThematicStreetProductsActivity.startMe(context, brandId, null);
                        return true;
                    }

                    return false;
                }
            },
            new RouterConfigData.RouteClassInfo(TodayHottestProductsActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(TodayHot);
                }
            },
            new RouterConfigData.RouteClassInfo(SeckillProductsActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(Seckill);
                }
                @Override
                public boolean call(URI uri, String appScheme, Context context) {
                    // Seckill reads nothing from the URI and always reports the route handled,
                    // starting the list through ActivitySP with an empty Bundle and the code
                    // 40001.
                    Intent intent = new Intent(context, SeckillProductsActivity.class);
                    ActivitySP.startActivity(context,intent,new Bundle(), 40001);
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    String type = uri.getAuthority();
                    // Both the jalsalia-style and the plain authority open product detail. goodsId
                    // is required, and brandId may be null.
                    return type.equals(Detail_JALSALIA) || type.equals(Detail);
                }
                @Override
                public boolean call(URI uri, String appScheme, Context context) {
                    // Example: goodsId=88&brandId=5 opens detail for 88 with brand 5, while
                    // brandId=5 alone returns false and opens nothing.
                    String goodid=getParmByName(uri, "goodsId");
                    String brandId = getParmByName(uri,"brandId");
                    if (!TextUtils.isEmpty(goodid)) {
                        ProductDetail.startMe(context, goodid,brandId,false, 2);
                        return true;
                    }
                    return false;
                }
            },
            new RouterConfigData.RouteClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(Home);
                }
                @Override
                public boolean call(URI uri, String appScheme, Context context) {
                    Intent intent = new Intent(context,MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, closing
                    // the screens above it and handing the intent to its onNewIntent instead of
                    // stacking a second home screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    // Like Theme, OneHourRound relies on the inherited call for MainActivity.
                    return uri.getAuthority().equals(OneHourRound);
                }
            },
            new RouterConfigData.RouteClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(SpeRound);
                }
                @Override
                public boolean call(URI uri, String appScheme, Context context) {
                    String speRoundId=getParmByName(uri, "roundId");
                    // An empty or missing roundId declines the route; otherwise the id travels in
                    // the Go_Home_Spe_round extra to the reused MainActivity, so roundId=12 gives
                    // the extra "12".
                    if (TextUtils.isEmpty(speRoundId)) {
                        return false;
                    }else{
                        Intent intent = new Intent(context,MainActivity.class);
                        intent.putExtra("Go_Home_Spe_round", speRoundId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                        return true;
                    }
                }
            },
            new RouterConfigData.RouteClassInfo(CartMainActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    String type = uri.getAuthority();
                    return type.equals(Cart) || type.equals(Cart_JALSALIA);
                }

                @Override
                public boolean call(URI uri, String appScheme, final Context context) {
                    // The cart opens only once a session exists: the login flow runs first and its
                    // callback checks isLogin again before entering the cart. call returns true at
                    // once, whatever the login outcome, so the route counts as handled even if the
                    // user never logs in.
                    Session.startNormalLogin(context, new SessionCallback() {
                        @Override
                        public void callback(UserEntity userEntity) {
                            if (Session.isLogin()) {
                                CartCreator.getCartFlow().enterCart(context);
                            }
                        }
                    });
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(UserCenterActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(PersonalCenter);
                }
                @Override
                public boolean call(URI uri, String appScheme, Context context) {
                    // Reuses an existing UserCenterActivity with the same CLEAR_TOP and SINGLE_TOP
                    // pairing as the Home route.
                    Intent intent = new Intent(context,UserCenterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(Collection);
                }
                @Override
                public boolean call(URI uri, String appScheme, final Context context) {
                    // Same login gate as the cart route, leading to MyFavorListActivity.
                    Session.startNormalLogin(context, new SessionCallback() {
                        @Override
                        public void callback(UserEntity userEntity) {
                            if (Session.isLogin()) {
                                context.startActivity(new Intent(context, MyFavorListActivity.class));
                            }
                        }
                    });
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(LeaveMessage);
                }
                @Override
                public boolean call(URI uri, String appScheme, final Context context) {
                    // Same login gate, leading to FeedbackActivity.
                    Session.startNormalLogin(context, new SessionCallback() {
                        @Override
                        public void callback(UserEntity userEntity) {
                            if (Session.isLogin()) {
                                context.startActivity(new Intent(context, FeedbackActivity.class));
                            }
                        }
                    });
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(AllOrders);
                }
                @Override
                public boolean call(URI uri, String appScheme, final Context context) {
                    // Same login gate, leading to the full order list of the order flow.
                    Session.startNormalLogin(context, new SessionCallback() {
                        @Override
                        public void callback(UserEntity userEntity) {
                            if (Session.isLogin()) {
                                OrderCreator.getOrderFlow().enterOrderAllList(context);
                            }
                        }
                    });
                    return true;
                }
            },
            new RouterConfigData.RouteClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI uri) {
                    return uri.getAuthority().equals(MyCoupon);
                }

                @Override
                public boolean call(URI uri, String appScheme, final Context context) {
                    // Same login gate, leading to the coupon flow.
                    Session.startNormalLogin(context, new SessionCallback() {
                        @Override
                        public void callback(UserEntity userEntity) {
                            if (Session.isLogin()){
                                CouponCreator.getCouponFlow().enterCoupon(context);
                            }
                        }
                    });
                    return true;
                }
            }
};
    /** 配置额外跳转入口 */
    private static final RouterConfigData.RouteClassInfo[] extraRouterClass =
            new RouterConfigData.RouteClassInfo[]{
                new RouterConfigData.RouteClassInfo(MainActivity.class) {
                    @Override
                    public boolean detach(URI uri) {
                        // Matches any URI whose full text, fragment included, contains #product,
                        // so this entry does not depend on the authority at all.
                        return uri.toString().contains("#product");
                    }

                    @Override
                    public boolean call(URI uri, String appScheme, Context context) {
                        // The id is cut from the appScheme string argument, not from uri, through
                        // getProductId; with no usable id= value the route declines with false.
                        String goodid = getProductId(appScheme);
                        if (!TextUtils.isEmpty(goodid)) {
                            ProductDetail.startMe(context, goodid, null, false,
                                2);
                        return true;
                        }
                        return false;
                    }
             },
             new RouterConfigData.RouteClassInfo(MainActivity.class) {
                 @Override
                 public boolean detach(URI uri) {
                     // Needs a query parameter literally named #product whose value is product or
                     // produc, plus an id parameter. getParmByName gives null for an absent name,
                     // so both null checks gate the match: #product=product&id=7 matches,
                     // #product=product alone does not.
                     String goodsid=getParmByName(uri, "id");
                     String type=getParmByName(uri, "#product");
                     return type != null && (type.equals("product") || type.equals("produc")) &&(goodsid !=null);
                 }

                 @Override
                 public boolean call(URI uri, String appScheme, Context context) {
                     // The product id comes from goodsId, or from id when goodsId is empty. brandId
                     // is optional and may be null.
                     String goodid=getParmByName(uri, "goodsId");
                     if (TextUtils.isEmpty(goodid)) {
                         goodid = getParmByName(uri, "id");
                     }
                     String brandId = getParmByName(uri,"brandId");
                     // Brand stays null when absent, and an id found in neither goodsId nor id
                     // returns false.
                     if (!TextUtils.isEmpty(goodid)) {
                         ProductDetail.startMe(context, goodid,brandId, false, 2);
                         return true;
                     }
                     return false;
                 }
             }
    };
    /**
     * Authority names matched by the routes. They are compared with equals, so case matters. The
     * _JALSALIA pair are alternate names for detail and cart.
     */
    public static final String Detail_JALSALIA = "showGoodsDetail";
    public static final String Cart_JALSALIA = "submitOrder";

    public static final String Home ="Home";
    public static final String Active ="Active";//活动
    public static final String Detail ="GoodsDetail";
    public static final String OneHourRound ="OneHourRound";
    public static final String SpeRound ="SpeRound";
    public static final String Classify ="Classify";
    public static final String Theme ="Theme";
    public static final String ThemeGoods ="ThemeGoods";
    public static final String TodayHot ="TodayHot";
    public static final String Cart ="Cart";
    public static final String Seckill ="Seckill";
    public static final String PersonalCenter ="PersonalCenter";
    /**
     * Written into CordovaWebConfig.scheme by initWebViewConfig.
     */
    public static final String APP_SCHEME = "vsshangou";
    public static final String Collection="Collection"; //我的收藏
    public static final String LeaveMessage="LeaveMessage"; //给平台留言
    public static final String AllOrders="AllOrders"; //我的所有订单
    public static final String MyCoupon = "MyCoupon";//我的优惠劵
    public static final String KEY_TYPE = "router_type";
    /**
     * Every step writes shared static state on CordovaWebConfig, so web pages and routes see these
     * settings only after this runs; a second call replaces the info object, scheme, activities,
     * route table and callback.
     */
    public static void initWebViewConfig(){
        JsAppInfo jsAppInfo = new JsAppInfo();
        jsAppInfo.setApp_name("shan_android");
        jsAppInfo.setApp_version("3.8.1");
        jsAppInfo.setWarehouse(AppConfig.WAREHOUSE_KEY);
        jsAppInfo.setUserAgent("vipday");
        jsAppInfo.setApp_resolution(AndroidUtils.getDeviceResolution("*"));
        // The network type is read once, at this call, and nothing in this code refreshes it
        // later.
        jsAppInfo.setApp_net(Utils.getNetWorkType(ZDApplication.getAppContext()));
        CordovaWebConfig.jsAppInfo = jsAppInfo;

        CordovaWebConfig.scheme = APP_SCHEME;
        CordovaWebConfig.setRootActivity(MainActivity.class);
        //显示由h5配置的页面
        CordovaWebConfig.setActiveActivity(ZdCommonWebActivity.class);
        // Several entries share the same target class, so each one is told apart only by its
        // detach check.
        // The extra entries also match on the whole URI, so they go first in the one route table.
        RouterConfigData.RouteClassInfo[] routes = new RouterConfigData.RouteClassInfo[extraRouterClass.length + routerClass.length];
        // Extras fill the first slots and the main table follows: with 2 extras and 15 main routes
        // the array holds 17 entries and the Classify route sits at index 2.
        System.arraycopy(extraRouterClass, 0, routes, 0, extraRouterClass.length);
        System.arraycopy(routerClass, 0, routes, extraRouterClass.length, routerClass.length);
        CordovaWebConfig.setRouterClass(routes);
        CordovaWebConfig.mCommonRouterCallBack = new RouterWebChromeClient.RouterCallBack(){
            @Override
            public BaseJsResponse<?> jsCall(WebView view, String appScheme, final String param,final JsCallMessage jsCallMessage) {
                // Only share:share does anything; every event, share included, returns null here,
                // because the share answer reaches the page later through jsCallMessage.
                switch (jsCallMessage.eventName){
                    case "share:share":
                        doShare(view.getContext(),param,jsCallMessage);
                        break;
                }
                return null;
            }
        };
    }

    /**
     * param must be a JSON object. With sign present, img and url are required too; a missing one
     * throws JSONException, which is only printed, so neither a share nor a toast follows. Without
     * sign the user sees the not-supported toast instead.
     */
    static void doShare(final Context context,String param,final JsCallMessage jsCallMessage) {
        try {
            JSONObject object = new JSONObject(param);
            if (object.has("sign")) {
                // The sign value is passed as the scene for the share and later reported as
                // scene_id in the logged event.
                final String scenceSession = object.getString("sign");
                String shareLogo = object.getString("img");
                final String shareUrl = object.getString("url");
                String a = "";
                String b = "";
                // params is optional, but when present both a and b must exist or the whole share
                // is dropped. Example: a=x and b=y give contentWx "a=x&b=y"; without params it is
                // "a=&b=".
                if (object.has("params")) {
                    JSONObject params = object.getJSONObject("params");
                    a = params.getString("a");
                    b = params.getString("b");
                }
                String contentWx = String.format("a=%s&b=%s",a,b);
                ZdShareController.startShare(context,scenceSession,shareUrl,shareLogo,contentWx,new IShareListener(){
                    @Override
                    public void onShareCB(int code, int shareChannel, String msg) {
                        // Only code 0 notifies the page, with {"code":1}; any other code sends
                        // nothing back to the page.
                        if (code == 0) {
                            jsCallMessage.sendAyncMessage("{\"code\":1}");
                        }

                        // Every callback, successful or not, is logged. Example: channel 2, code
                        // 0, sign s1 and url u give
                        // {"share_channel":"2","share_success":"0","scene_id":"s1","share_url":"u"},
                        // with the numbers written as strings.
                        String param = "{\"share_channel\":\"" + shareChannel + "\",\"share_success\":\"" + code +
                                "\",\"scene_id\":\"" + scenceSession + "\",\"share_url\":\"" + shareUrl + "\"}";
                        CpEvent.trig("active_weipintuan_share_channel",param);
                    }
                });
            }else{
                ToastUtils.showToast(context.getString(R.string.active_not_support_for_share));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void updateWareHouse(String warehouseHeader){
        // Changes the JsAppInfo that initWebViewConfig installed, so it has to run after that
        // call; later reads of CordovaWebConfig.jsAppInfo then carry the new warehouse value.
        CordovaWebConfig.jsAppInfo.setWarehouse(warehouseHeader);
    }
    /**
     * Parses the URI query with UTF-8 decoding and returns the value of the named parameter, or
     * null when the name is absent or parsing throws. Names are matched case-sensitively, and the
     * loop keeps going after a match, so a repeated name yields its last value: a=1&a=2 gives 2
     * for a.
     */
    public static String getParmByName(URI uri, String paramName) {
        List<NameValuePair> params = null;
        try {
            params = URLEncodedUtils.parse(uri, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = null;
        if (params == null)
            return null;
        for (NameValuePair parameter:params){
            if (parameter.getName().equals(paramName)){
                name = parameter.getValue();
            }
        }
        return name;
    }

    /**
     * Finds the first occurrence of id= anywhere in the string and returns the text up to the next
     * & or the end, without URL-decoding. Example: x?id=42&t=1 and x?id=42 both give 42. No match,
     * a match at index 0, or an empty value such as id=& returns null.
     */
    static String getProductId(String url) {
        int i = url.indexOf("id=");
        if (i > 0) {
            int j = url.indexOf('&', i);
            if (j < 0) {
                j = url.length();
            }
            String pid = url.substring(i + 3, j);
            if (!TextUtils.isEmpty(pid)) {
                return pid;
            }
        }
        return null;
    }
}
