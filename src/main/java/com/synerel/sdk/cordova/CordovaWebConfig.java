package com.synerel.sdk.cordova;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;

public class CordovaWebConfig {
    
    /**
     * Starts as BaseConfig.DOMAIN; setDoMain replaces it for every reader in the process.
     */
    public static String DOMAIN = BaseConfig.DOMAIN;

    public CordovaWebConfig(){}

    /**
     * Replaces the whole static array in RouterConfigData rather than merging.
     */
    public static void setRouterClass(RouterConfigData.RouteClassInfo[] routerClass){
        RouterConfigData.routerClass = routerClass;
    }

    public static void setExtraRouterClass(RouterConfigData.ExtraRouteClassInfo[] distributeRouterClass) {
        RouterConfigData.extrasRouterClass = distributeRouterClass;
    }

    /**
     * The app's home screen, and the screen that shows pages the h5 side configures.
     */
    public static Class<?> rootActivity;
    public static Class<?> activeActivity;

    public static void setRootActivity(Class<?> activity) {
        rootActivity = activity;
    }

    public static void setActiveActivity(Class<?> activity) {
        activeActivity = activity;
    }

    /** Same as setActiveActivity: the web screen that Cordova.getCommonWebIntent opens. */
    public static void setActiveClass(Class<?> activity) {
        activeActivity = activity;
    }

    /** Same as setRootActivity: the home screen. */
    public static void setHomeClass(Class<?> activity) {
        rootActivity = activity;
    }

    /** The program's sign-in screen, and the preference keys its user token and secret are kept under. */
    public static Class<?> loginActivity;
    public static String keyToken;
    public static String keySecret;

    public static void setLoginClass(Class<?> activity) {
        loginActivity = activity;
    }

    public static void setKeyToken(String key) {
        keyToken = key;
    }

    public static void setKeySecret(String key) {
        keySecret = key;
    }

    public static void setDoMain(String domain){
        DOMAIN = domain;
    }

    /**
     * These static fields are shared process-wide and stay null until set.
     */
    public static JsAppInfo jsAppInfo;

    public static String scheme;

    /** h5JS版本号 **/
    public static String h5Version;


    public static RouterWebChromeClient.RouterCallBack mCommonRouterCallBack;
}
