/*
 * Creates the fragment with its arguments and router callback, then in onViewCreated installs a
 * subclass of HHCRouterWebChromeClient that also drives the inherited progress bar, refresh view
 * and title view.
 */
package com.jalsalia.vshhc.base.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.cordova.ui.CommonWebFragment;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 花海仓的网页：在SDK网页的基础上，用HHCRouterWebChromeClient处理页面的web:open、app:isLogin和取数据的调用.
 */
public class HHCCommonWebFragment extends CommonWebFragment {

    public static HHCCommonWebFragment newInstance(String url, String title, String routerUrl,
                                                   RouterWebChromeClient.RouterCallBack callBack, boolean refresh) {
        HHCCommonWebFragment fragment = new HHCCommonWebFragment();
        // The URL, title, router URL and refresh flag go through the inherited buildArguments,
        // while the callback is handed to the instance through setRouterCallBack.
        fragment.setArguments(buildArguments(url, title, routerUrl, refresh));
        fragment.setRouterCallBack(callBack);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built only after super.onViewCreated has run, because it uses cordovaWebView and the
        // inherited views.
        mJsCallBack = new HHCRouterWebChromeClient(cordovaWebView, this, getActivity()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar shows the progress; at 100 the bar hides and the refresh
                // spinner is stopped.
                if (newProgress < 100) {
                    web_progress.setVisibility(View.VISIBLE);
                    web_progress.setProgress(newProgress);
                } else {
                    web_progress.setVisibility(View.GONE);
                    mRefreshView.setRefreshing(false);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page title is used only when the fragment has no title of its own; otherwise
                // it is ignored and super is not called. A null page title is shown as empty text.
                if (TextUtils.isEmpty(HHCCommonWebFragment.this.title)) {
                    mTitleView.setText(pageTitle == null ? "" : pageTitle);
                    super.onReceivedTitle(view, pageTitle);
                }
            }
        };
        // The web view gets the same object that is kept in mJsCallBack.
        cordovaWebView.setWebChromeClient(mJsCallBack);
    }
}
