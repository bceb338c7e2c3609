/*
 * Shows a fixed web page inside the about layout's WebView. The view is looked up once in
 * onCreate, and the page is loaded in onDisplay before the base class's onDisplay runs. The three
 * task callbacks do no work, so no background task result is used here.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

public class AboutActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		webView =  (WebView)this.findViewById(R.id.webview);
	}

	@Override
	public Object onConnection(int task, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int task, Object data, Object... params) {

	}

	@Override
	public void onException(int task, Exception e, Object... params) {

	}

	@Override
	protected void onDisplay(String action, Activity activity, Object... params) {
		webView.loadUrl("http://m.shop.example/view/touch/attention.html");
		super.onDisplay(action, activity, params);
	}
}
