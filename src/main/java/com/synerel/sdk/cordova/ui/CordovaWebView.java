/*
 * Subclasses the com.tencent.smtt.sdk WebView and applies one fixed set of settings in every
 * constructor. JavaScript, DOM storage and databases are on, file access is allowed and zoom is
 * off. From Lollipop onward, mixed content is allowed. The user agent gets the app name and
 * version from CordovaWebConfig added to it. Each constructor also installs a RouterWebViewClient
 * and a RouterWebChromeClient. The RouterWebChromeClient overload of setWebChromeClient keeps the
 * client in a field, and refresh and onActivityResult are routed through that field.
 */
package com.synerel.sdk.cordova.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;

/**
 * webview组件
 */
public class CordovaWebView extends WebView {

    /**
     * Set only through the RouterWebChromeClient overload. It stays null if constructing that
     * client in settingWebview throws.
     */
    private RouterWebChromeClient mRouterExchangeClent;

    /**
     * Plain data holders for a page title and left and right buttons; they have public fields and
     * no logic.
     */
    public static class WebConfig {
        public String title;
        public WebBtnItem leftItem;
        public WebBtnItem rightItem;
    }

    public static class WebBtnItem {
        public String icon;
        public String notify_event;
    }

    public CordovaWebView(Context context) {
        super(context);
        settingWebview();
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingWebview();
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        settingWebview();
    }


    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void settingWebview() {
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setJavaScriptEnabled(true);
        setHapticFeedbackEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // The call runs only above API 15. Catching Error lets a linkage failure in the underlying
        // settings be printed instead of crashing construction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                getSettings().setAllowUniversalAccessFromFileURLs(true);
            } catch (Error error) {
                error.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The constant comes from android.webkit.WebSettings, not from the
            // com.tencent.smtt.sdk settings class.
            getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        getSettings().setAllowFileAccess(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);


        // Context.getDir creates the private "databases" directory if it does not exist yet.
        String dir = getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
        getSettings().setDatabasePath(dir);
        // CordovaWebConfig.jsAppInfo must be set before any CordovaWebView is built. For example,
        // app name "demo" and version "2.1" add " demo/2.1" to the default agent.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + CordovaWebConfig.jsAppInfo.getApp_name() + "/" + CordovaWebConfig.jsAppInfo.getApp_version());
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setUseWideViewPort(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setPluginsEnabled(true);
        requestFocus();
        // 设置交互事件的callback,在这个类里面可以获取JS提交过来的数据，或者跳转
        setWebViewClient(new RouterWebViewClient(getContext()));
        // 设置输入框事件的callback
        try {
            // A non-Activity context makes the cast throw ClassCastException. The exception is
            // caught, so no chrome client is installed, and refresh and onActivityResult then do
            // nothing.
            setWebChromeClient(new RouterWebChromeClient(this, null, (Activity) getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    @Override
    public void setWebViewClient(WebViewClient tbsclient) {
        super.setWebViewClient(tbsclient);
    }

    /**
     * Java picks this overload at compile time whenever the argument's static type is
     * RouterWebViewClient.
     */
    public void setWebViewClient(RouterWebViewClient tbsclient) {
        super.setWebViewClient(tbsclient);
    }

    @Deprecated
    @Override
    public void setWebChromeClient(WebChromeClient wc) {
        super.setWebChromeClient(wc);
    }

    public void setWebChromeClient(RouterWebChromeClient wc) {
        // Keeping the client here is what lets refresh and onActivityResult reach it later.
        mRouterExchangeClent = wc;
        super.setWebChromeClient(wc);
    }


    /**
     * h5页面调用刷新接口
     */
    public void refresh() {
        if (mRouterExchangeClent != null) {
            // Asks the page to refresh by sending the "web:refresh" event through the chrome
            // client.
            mRouterExchangeClent.callJs("web:refresh");
        }
    }


    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        if (mRouterExchangeClent != null) {
            mRouterExchangeClent.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
