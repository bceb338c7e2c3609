package com.prisavia.jalsalia.activity;

import android.view.View;

/**
 * The back button of the web page screen: goes back a page, or closes the screen on the first page.
 */
public class BackClickListener implements View.OnClickListener {

	private final NewWebViewActivity activity;

	public BackClickListener(NewWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView != null && activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.goBack();
		}
	}
}
