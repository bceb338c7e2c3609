/*
 * Shows an advertisement page inside a web view that is created on first use, and acts as a loop
 * view that AdController feeds ad results into. onLoadAdSuccess takes the first advertisement
 * item, wraps its URL, loads it and reports a statistics property. A null, empty or URL-less
 * result, an invalid URL, or a page error hides the whole layout. The shared mLoadError flag is
 * cleared before each load, and onPageFinished reads it so the layout only becomes visible after
 * an error-free page. The host must forward onPause, onResume and onDestroy so the web view
 * follows its lifecycle.
 */
package com.prisavia.jalsalia.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.statistics.CpPage;

import java.util.List;

public class AdWebViewLayout extends LinearLayout implements AdController.ILoopView {

    /**
     * Stays null until the first valid URL arrives, which is why every lifecycle and visibility
     * method checks it before use.
     */
    CordovaWebView mWebView;

    /**
     * Written by onReceivedError and read by onPageFinished; it carries the error state of the
     * current load between those two callbacks.
     */
    private boolean mLoadError;

    public AdWebViewLayout(Context context) {
        this(context, null);
    }

    public AdWebViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An invalid URL hides the layout without ever creating the web view; any exception is printed
     * and swallowed, so a failed load never reaches the caller.
     */
    protected void loadUrl(String url) {
        try {
            if (SupportAdvertUtils.checkUrlValid(url)) {
                // initWebView must come before setClient, because setClient does nothing while
                // mWebView is null.
                if (mWebView == null) {
                    initWebView();
                    setClient();
                }

                // The reset has to happen before loading, otherwise an error from an earlier page
                // would keep this page hidden after it finishes.
                mLoadError = false;
                mWebView.loadUrl(url);
                mWebView.reload();

            } else {
                hideWebView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initWebView() {

        mWebView = new CordovaWebView(getContext());

        // Full width and content height, added as the only view this class puts into the layout.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(mWebView, lp);
    }

    protected void setClient() {
        if (mWebView != null) {
            // Every JavaScript call from the page gets a null response.
            RouterWebChromeClient.RouterCallBack mCallBack = new RouterWebChromeClient.RouterCallBack() {
                @Override
                public BaseJsResponse<?> jsCall(WebView webView, String imid, String type, JsCallMessage message) {
                    //不需要处理
                    return null;
                }
            };
            // Both clients are installed only for an Activity context; with any other context, the
            // page-finished and error hooks below are absent and showWebView is never triggered.
            if (getContext() instanceof Activity) {
                mWebView.setWebChromeClient(new RouterWebChromeClient(mWebView, mCallBack, (Activity) getContext()) {

                    @Override
                    public void onProgressChanged(WebView webView, int newProgress) {
                        super.onProgressChanged(webView, newProgress);
                    }

                    // Leaving this empty means the page title is ignored.
                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        //不做title的处理
                    }
                });
                mWebView.setWebViewClient(new RouterWebViewClient(getContext()) {
                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        // If an error was recorded for this load, the finished page stays hidden.
                        if (!mLoadError) {
                            showWebView();
                        }
                    }

                    @Override
                    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(webView, errorCode, description, failingUrl);
                        mLoadError = true;
                        hideWebView();
                    }
                });
            }

        }

    }

    @Override
    public void onLoadAdSuccess(Object item) {
        if (item == null) {
            hideWebView();
        } else {
            // The loop result is treated as a list of advertisement items, and only the first
            // element is used.
            List<AdvertisementItem> items = (List<AdvertisementItem>) item;
            if (items.size() > 0 && !TextUtils.isEmpty(items.get(0).url)) {
                String url = null;
                url = SupportAdvertUtils.wrapWapUrl(getContext(), items.get(0).url, items.get(0).zone_id, null);
                loadUrl(url);
                //上报第三方数据
                String property = "{\"origin_id\":" + 2 + ",\"ad_id\":" + items.get(0).bannerid + ",\"ad_place_id\":" + items.get(0).zone_id + ",\"frame_id\":1}";
                CpPage.property(new CpPage("page_weipintuan_url_special", true), property);
            } else {
                hideWebView();
            }

        }
    }

    @Override
    public void onLoadAdFailed() {
        hideWebView();
    }

    /**
     * The layout is set visible as well as the web view; hideWebView sets both GONE, so the layout
     * takes no space while hidden.
     */
    protected void showWebView() {
        if (mWebView != null) {
            mWebView.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
    }

    protected void hideWebView() {
        if (mWebView != null) {
            mWebView.setVisibility(GONE);
        }
        setVisibility(GONE);
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Child views are removed before the web view is destroyed.
     */
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
}
