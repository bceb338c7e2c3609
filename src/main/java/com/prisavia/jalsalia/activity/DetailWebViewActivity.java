/*
 * Shows a product's detail page in a WebView, building the page address from a product id passed
 * in the launching intent. The id must be read before initWebView runs, because loadUrl fixes the
 * address there. The BaseActivity task and display callbacks have empty bodies.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralvevo.jalsalia.util.LogUtils;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

public class DetailWebViewActivity extends BaseActivity {

	private int productId;

	WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_webview);
		initExtras();
		initWebView();
	}

	private void initExtras() {
		Intent intent = getIntent();
		// Only a positive id is kept; a missing or non-positive extra leaves productId at 0, and
		// the address is built with 0.
		if (intent.getIntExtra("mProductID", 0) > 0) {
			productId = intent.getIntExtra("mProductID", 0);
			LogUtils.debug(getClass(), "mProductID:" + productId);
		}
		progressBar = (ProgressBar)findViewById(R.id.pro_loading);

	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.web_view);
		webView.setInitialScale(100);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		webView.setWebViewClient(new SkuItemClickListener(DetailWebViewActivity.this));
		StringBuffer sb = new StringBuffer();
		// The decimal product id sits between a fixed prefix and a fixed suffix, so id 1234 puts
		// "1234" between them.
		sb.append("http://m.store.example/product-").append("" + productId)
				.append("-detail.html");
		webView.loadUrl(sb.toString());

		// The view is hidden right after loadUrl, and no method of this class makes it visible
		// again.
		webView.setVisibility(View.GONE);
		webView.setWebChromeClient(new AddNumClickListener(
				DetailWebViewActivity.this));
	}

	@Override
	public Object onConnection(int task, Object... param) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int taskCode, Object abj, Object... param) {

	}

	@Override
	public void onException(int taskCode, Exception error, Object... param) {

	}

	@Override
	protected void onDisplay(String parentID, Activity parentActivity,
                      Object... childParams) {
	}

	@Override
	protected void onLeave(String parentID, Activity parentActivity,
                      Object... childParams) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass handles the key first; only a back key it leaves unhandled finishes here
		// and is reported as consumed.
		boolean isUse = super.onKeyDown(keyCode, event);
		if (!isUse) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				isUse = true;
				break;
			}
		}
		return isUse;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check guards the case where onCreate stopped before initWebView assigned the
		// field; the view is cleared and then destroyed.
		if (webView != null) {
			webView.clearView();
			webView.destroy();
		}
	}
}
