/*
 * Shows the bank-card payment page in a WebView and turns its final redirect into a payment
 * result. initData first lets the base class bind the current executor, then loads the URL and
 * headers passed by BankCardExecutor. Every navigation is checked: a URL on either of the two pay
 * hosts ends the flow. Its pay_result parameter decides success or failure, which is reported to
 * the executor before the activity finishes. Any other URL is loaded in the same view, and a back
 * press reports a cancel.
 */
package com.synerel.sdk.pay.ui.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.otherpay.ui.activity.OtherPayActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class PayWebViewActivity extends OtherPayActivity {

    protected static final String V_PAY_HOST = "m.synerel.com";
    protected static final String JALSALIA_PAY_HOST = "m.vipship.com";
    protected WebView webView;
    protected boolean isSuccess;

    @Override
    protected View provideContentView() {
        // The view is created in code and returned as the content view, so it exists before
        // initView configures it.
        webView = new WebView(this);
        return webView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            // 处理https请求
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL error stops the load instead of continuing.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                try {
                    URL aURL = new URL(url);
                    if (JALSALIA_PAY_HOST.equals(aURL.getHost()) || V_PAY_HOST.equals(aURL.getHost())) {
                        // Only the exact value "1" is success; a missing value or any other, e.g.
                        // "0", is a failure.
                        String status = PayUtils.URLRequest(url).get("pay_result");
                        isSuccess = false;
                        if (status != null) {
                            if ("1".equals(status)) {
                                isSuccess = true;
                            }
                        }
                        if (!isSuccess) {
                            try {
                                // A failure is logged with its URL and, if present, the raw
                                // status; errors while logging are caught so that the result is
                                // still dispatched.
                                VipAPIStatus apiStatus = new VipAPIStatus(-1, "H5 pay failed");
                                apiStatus.url(url);
                                JSONObject obj = new JSONObject();
								if (!TextUtils.isEmpty(status)) obj.put("status", status);
                                apiStatus.requestInfo(obj);
                                AQueryCallbackUtil.sendApiLog(apiStatus);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        setResultAndFinish();
                        return true;
                    }
                } catch (MalformedURLException e) {
                    // A URL that cannot be parsed falls through and is loaded in the WebView.
                    e.printStackTrace();
                }
                // 交给webview处理
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The base class runs first so the executor is bound before the page starts loading.
        super.initData(savedInstanceState);
        String res = getIntent().getStringExtra("data");
        HashMap<String, String> headerMap = (HashMap<String, String>) getIntent().getSerializableExtra("header");
        webView.loadUrl(res, headerMap);
    }

    @Override
    protected boolean isCpEnabled() {

        return true;
    }

    protected void setResultAndFinish() {
        // Exactly one of success or failure is dispatched, then the activity closes.
        if (isSuccess) {
            mExecutor.dispatchSuccess();
        } else {
            mExecutor.dispatchOnFailed(-1, getString(R.string.pay_bank_pay_fail_msg), true);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mExecutor != null) {
            // The cancel is dispatched before the default back handling closes the activity.
            mExecutor.dispatchCanceled(false);
        }
        super.onBackPressed();
    }
}
