/*
 * Shows a single web page in an in-app WebView, with the header title and the page address taken
 * from the launching Intent. onCreate fills the header, binds the progress bar and starts the load
 * through loadUrl, which adds the headers returned by Utils.getURLHead. initWebView then installs
 * a client that shows a retry view when a load fails while the network is down. The mErrorState
 * flag is shared between that client and the retry listener, so onPageFinished leaves the fail
 * view up while an error stands. Back, from the header button or the key, asks for confirmation
 * when the title contains the online-service text.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.BaseWebView;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;

import java.util.Map;

/**
 * 纯web的Activity
 */
public class SimpleWebActivity extends MultiNavActivity implements
		View.OnClickListener {

	/**
	 * Intent extra keys: callers put the page address under URL and the header text under TITLE.
	 */
	public static String URL = "url";
	public static String TITLE = "title";

	protected BaseWebView web;
	private String load_url;
	private View load_fail;
	private String title;
	private boolean mErrorState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_web);

		Intent intent = getIntent();
		title = intent.getStringExtra(TITLE);
		TextView txt_title = (TextView) findViewById(R.id.vipheader_title);
		txt_title.setText(title);
		load_fail = findViewById(R.id.load_fail);
		String url = intent.getStringExtra(URL);
		load_url = url;
		ProgressBar bar = (ProgressBar) findViewById(R.id.progress_horizontal);
		web = (BaseWebView) findViewById(R.id.web_view);
		web.bindProgressBar(bar);
		// The first load goes through wrapWapUrl, which subclasses may override; the retry
		// listener reloads the stored load_url directly.
		loadUrl(wrapWapUrl(url));

		View back = findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		initWebView();
	}

	private void initWebView() {
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The fail view is hidden only when no error is pending, so a page-finished event
				// after a failed load keeps it visible.
				if (!mErrorState) {
					load_fail.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// 检查当前网络使用是否可用，如果不可用则不加载网页，显示提示界面
				if (!Utils.isNetworkAvailable(SimpleWebActivity.this)) {
					mErrorState = true;
					Utils.setFailViewShow(SimpleWebActivity.this,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Retry clears the flag so the next onPageFinished can hide
									// the fail view.
									loadUrl(load_url);
									mErrorState = false;
								}
							}, load_fail, 1);
				}
			}
		});
	}

	protected void loadUrl(String url) {
		Map<String, String> headers = Utils.getURLHead(this);
		// WebView.loadUrl with extra headers exists only from API level 8, so older devices load
		// the page without them.
		if (Build.VERSION.SDK_INT < 8) {
			web.loadUrl(url);
		} else {
			web.loadUrl(url, headers);
		}
	}

	public String wrapWapUrl(String url) {
		return url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (title != null
					&& title.contains(getString(R.string.online_service))) {
				showExitDialog();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back first walks the WebView history; only at its start does it close or confirm, and
		// the key is consumed either way while other keys report unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (web.canGoBack()) {
				web.goBack();
			} else {
				if (title != null
						&& title.contains(getString(R.string.online_service))) {
					showExitDialog();
				} else {
					finish();
				}
			}
			handled = true;
		}

		return handled;
	}

	private void showExitDialog() {
		DialogViewer dialog = new DialogViewer(SimpleWebActivity.this,
				getString(R.string.exit_online_custom), new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog,
							boolean isLeftButonClick, boolean isRightButtonClick) {
						// The right button confirms leaving; the left one only closes the dialog.
						if (isRightButtonClick) {
							dialog.dismiss();
							finish();
						} else if (isLeftButonClick) {
							dialog.dismiss();
						}
					}
				});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		if (Build.VERSION.SDK_INT >= 14) {
			web.destroy();
		}
		super.onDestroy();
	}
}
