/*
 * WebView whose constructors all apply the same settings: JavaScript on, wide viewport, UTF-8
 * default text encoding and overview mode. Every link navigation is loaded in this same view. An
 * optional progress bar can be bound to follow page loading.
 */
package com.prisavia.jalsalia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

@SuppressLint("SetJavaScriptEnabled")
public class BaseWebView extends WebView {

	private ProgressBar progress_horizontal;

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BaseWebView(Context context) {
		super(context);
		init();
	}

	@TargetApi(7)
	private void init() {
		WebSettings wbSettings = getSettings();
		wbSettings.setUseWideViewPort(true);
		wbSettings.setJavaScriptEnabled(true);
		wbSettings.setDefaultTextEncodingName("utf-8");
		if (Build.VERSION.SDK_INT >= 7) {
			wbSettings.setLoadWithOverviewMode(true);
		}
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps each clicked link inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});
	}

	public void destroy() {
		// Drops the bar reference before the WebView itself is torn down.
		progress_horizontal = null;
		super.destroy();
	}

	public void setZoomable(boolean zoom) {
		WebSettings ws = getSettings();
		ws.setSupportZoom(zoom);
		ws.setBuiltInZoomControls(zoom);
	}

	public void bindProgressBar(ProgressBar bar) {
		if (bar != null) {
			this.progress_horizontal = bar;

			this.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// The bar shows with the current value below 100 and hides at 100; a null bar
					// leaves the chrome client unchanged.
					if (newProgress < 100) {
						progress_horizontal.setVisibility(View.VISIBLE);
						progress_horizontal.setProgress(newProgress);
					} else {
						progress_horizontal.setVisibility(View.GONE);
					}
				}

			});
		}
	}
}
