package com.prisavia.jalsalia.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the web page screen's links in its own view; a link to a product opens the product screen.
 */
public class PageClient extends WebViewClient {

	private final NewWebViewActivity activity;

	public PageClient(NewWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (activity.openProductDetail(url)) {
			return true;
		}
		view.loadUrl(url);
		return true;
	}
}
