/*
 * Shows either an html snippet or a page address from the SpecialWebViewExtra in key_intent_data
 * in a plain WebView. The html is used when both are set. A missing extra or two empty values
 * leave the page blank.
 */
package com.jalsalia.vshhc.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.model.page.SpecialWebViewExtra;

/**
 * 显示一段html(如商品的尺码表)或一个地址的页面，数据在"key_intent_data"的SpecialWebViewExtra中.
 */
public class SpecialWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        SpecialWebViewExtra extra = (SpecialWebViewExtra) getIntent().getSerializableExtra("key_intent_data");
        if (extra != null) {
            if (!TextUtils.isEmpty(extra.htmlContent)) {
                // With a null base URL, relative paths in the html have no address to resolve
                // against.
                webView.loadDataWithBaseURL(null, extra.htmlContent, "text/html", "utf-8", null);
            } else if (!TextUtils.isEmpty(extra.url)) {
                webView.loadUrl(extra.url);
            }
        }
    }
}
