/*
 * Human-agent chat screen that builds the chat page address from BaseConfig.CHAT_URL and adds
 * query parameters only for intent extras that are non-empty. It loads the page into a WebView
 * through WebViewUtils with no html source. Loading progress drives the progress bar, and a load
 * error swaps the WebView for the error view. Leaving the screen stops ChatService, whose
 * onDestroy clears the shared chatInfo.
 */
package com.jalsalia.vchat.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.service.ChatService;
import com.jalsalia.vchat.utils.BaseConfig;
import com.jalsalia.vchat.utils.WebViewUtils;

/**
 * 人工客服会话页：按"QUEUECODE"队列和进入会话时的参数打开客服服务器的会话页.
 */
public class ChatActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progress;
	private View errView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_chat_with_robot, savedInstanceState);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.chat_robot_webview);
		progress = (ProgressBar) findViewById(R.id.progress);
		errView = findViewById(R.id.err_view);
	}

	@Override
	protected void initData() {
		String title = getIntent().getStringExtra("CSNAME");
		// An absent or empty CSNAME extra falls back to the title_weixiaobao string.
		titleTv.setText(TextUtils.isEmpty(title) ? getString(R.string.title_weixiaobao) : title);
		Uri.Builder builder = Uri.parse(BaseConfig.CHAT_URL.replace("{400}", BaseConfig.getHost400())).buildUpon();
		appendExtra(builder, "cih_queue_code", "QUEUECODE");
		appendExtra(builder, "cih_client_loginname", "LOGINACCOUNTNAME");
		appendExtra(builder, "cih_client_b2cuserid", "LOGINACCOUNTNUM");
		appendExtra(builder, "cih_product", "PRODUCTID");
		appendExtra(builder, "cih_schedule_code", "SCHEDULEID");
		WebViewUtils.loadUrl(this, webView, new WebViewUtils.WebViewCallback() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this same WebView, and returning true tells the
				// WebView the callback has handled it.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides only at exactly 100; for example, 40 keeps it visible at 40
				// percent.
				progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				progress.setProgress(newProgress);
			}

			@Override
			public void onFailure() {
				errView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		}, builder.build().toString(), null);
	}

	/**
	 * Maps one intent extra to one query parameter, which Uri.Builder encodes; a null or empty
	 * extra adds nothing.
	 */
	private void appendExtra(Uri.Builder builder, String param, String extra) {
		String value = getIntent().getStringExtra(extra);
		if (!TextUtils.isEmpty(value)) {
			builder.appendQueryParameter(param, value);
		}
	}

	@Override
	protected void onDestroy() {
		stopService(new Intent(this, ChatService.class));
		super.onDestroy();
	}
}
