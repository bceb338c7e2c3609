/*
 * Forwards the WebView's load progress, 0 to 100, straight to the detail activity's progress bar.
 */
package com.prisavia.jalsalia.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the product description page's load progress.
 */
public class AddNumClickListener extends WebChromeClient {

	private final DetailWebViewActivity activity;

	public AddNumClickListener(DetailWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// progressBar must already be set on the activity.
		activity.progressBar.setProgress(newProgress);
	}
}
