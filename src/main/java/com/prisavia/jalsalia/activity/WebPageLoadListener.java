package com.prisavia.jalsalia.activity;

/**
 * Made by the web page screen before its page loads; it keeps the screen it belongs to.
 */
public class WebPageLoadListener {

	private final NewWebViewActivity activity;

	public WebPageLoadListener(NewWebViewActivity activity) {
		this.activity = activity;
	}
}
