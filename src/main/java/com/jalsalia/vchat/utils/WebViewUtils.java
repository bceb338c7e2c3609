/*
 * Turns on JavaScript and DOM storage, disables the cache, wires the WebView's clients to a
 * WebViewCallback and then starts the load. Each page start resets a failure flag. An error sets
 * that flag and reports onFailure, and page finish reports onSuccess only when no error came after
 * that start.
 */
package com.jalsalia.vchat.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 客服会话页的WebView设置和加载：有html源码时按原地址加载源码，否则加载地址；页面事件交给WebViewCallback.
 */
public class WebViewUtils {

	public interface WebViewCallback {
		boolean shouldOverrideUrlLoading(WebView view, String url);

		void onSuccess();

		void onProgressChanged(WebView view, int newProgress);

		void onFailure();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static void loadUrl(Context context, WebView webView, final WebViewCallback callback, String url, String htmlContent) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			private boolean failed;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return callback.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				failed = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				failed = true;
				callback.onFailure();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished still fires after an error, so the flag keeps a failed page from
				// also reporting success.
				if (!failed) {
					callback.onSuccess();
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				callback.onProgressChanged(view, newProgress);
			}
		});
		if (!TextUtils.isEmpty(htmlContent)) {
			// Passing url as the base URL lets relative links and scripts in the html resolve
			// against that address.
			webView.loadDataWithBaseURL(url, htmlContent, "text/html", "utf-8", null);
		} else {
			webView.loadUrl(url);
		}
	}
}
