package com.prisavia.jalsalia.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The product description page: its links open in the same view, and the page shows once loaded.
 */
public class SkuItemClickListener extends WebViewClient {

	private final DetailWebViewActivity activity;

	public SkuItemClickListener(DetailWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
	}
}
