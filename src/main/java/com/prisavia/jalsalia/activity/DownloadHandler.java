package com.prisavia.jalsalia.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download from the web page screen is handed to the system (the browser).
 */
public class DownloadHandler implements DownloadListener {

	private final NewWebViewActivity activity;

	public DownloadHandler(NewWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
