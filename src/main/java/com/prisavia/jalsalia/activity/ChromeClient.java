package com.prisavia.jalsalia.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the web page screen's load progress on its bar, which goes away once the page is in.
 */
public class ChromeClient extends WebChromeClient {

	private final NewWebViewActivity activity;

	public ChromeClient(NewWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (activity.progressBar != null) {
			activity.progressBar.setProgress(newProgress);
			activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}
	}
}
