/*
 * Hosts a CordovaWebView in a LinearLayout, inflated from a layout resource, and loads pages into
 * it hidden until they finish. Every constructor ends in initView, which inflates the layout,
 * looks up the web view and then attaches a router chrome client and a router web view client.
 * setUrl wraps the address through SupportAdvertUtils, loads it and hides the view, and the
 * client's onPageFinished shows it again. If inflation fails, the web view field stays null,
 * setUrl does nothing, and getCordovaWebView returns null.
 */
package com.jalsalia.vshhc.base.webview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.webview.supportadvert.SupportAdvertUtils;

public class CustomWebviewLayout extends LinearLayout{
    /**
     * Set once in initView and stays null when inflation fails, so callers of getCordovaWebView
     * must allow for null.
     */
    CordovaWebView mCordovaWebView;

    public CustomWebviewLayout(Context context) {
        super(context);
        this.initView(context);
    }

    public CustomWebviewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public CustomWebviewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context){
        try {
            // Passing this as the root attaches the inflated views to this layout, which is why
            // findViewById below can find the web view.
            this.inflate(context, R.layout.custom_webview_layout, this);
        } catch (Exception e) {
            // On inflate failure an Activity is closed. For any context setup stops, leaving the
            // web view field null.
            if(context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }
        mCordovaWebView = (CordovaWebView)this.findViewById(R.id.webview);
        this.initwebview(context);
    }

    /**
     * The context must be an Activity, because it is cast to Activity when the chrome client is
     * built.
     */
    private void initwebview(Context context){
        // Answers every JavaScript call with a null response, so this callback adds no handling of
        // its own.
        RouterWebChromeClient.RouterCallBack mCallBack = new RouterWebChromeClient.RouterCallBack() {
            @Override
            public BaseJsResponse<?> jsCall(WebView webView, String s, String s1, JsCallMessage jsCallMessage) {
                return null;
            }
        };

        mCordovaWebView.setWebChromeClient(new RouterWebChromeClient(mCordovaWebView, mCallBack, (Activity) context){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            // Left empty, so page titles are dropped and nothing is shown for them.
            @Override
            public void onReceivedTitle(WebView webView, String s) {
            }
        });

        mCordovaWebView.setWebViewClient(new RouterWebViewClient(context){
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Reverses the GONE that setUrl sets after starting the load, so the page appears
                // only once loading is done.
                mCordovaWebView.setVisibility(View.VISIBLE);
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }


        });

    }

    public void setUrl(Context context, String htmlUrl){
        // A null or empty URL, or a web view that was never built, is ignored, and visibility stays as it was.
        if(TextUtils.isEmpty(htmlUrl) || mCordovaWebView == null){
            return;
        }
        // Both optional arguments are null, so only the context and the raw address shape the
        // wrapped URL.
        String url = SupportAdvertUtils.wrapWapUrl(context, htmlUrl, null, null);
        mCordovaWebView.loadUrl(url);
//      Kept hidden until the page has finished loading
        mCordovaWebView.setVisibility(View.GONE);
    }

    public CordovaWebView getCordovaWebView(){
        return this.mCordovaWebView;
    }
}
