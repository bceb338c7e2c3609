/*
 * Shows the URL passed in the launching intent inside a WebView, with a header title and back
 * button only when a title is passed. getData reads the extras into fields, initView sets up the
 * header and scale and calls loadWeb, and initWebView attaches the progress, link, SSL and error
 * handlers. mErrorState is set when the network is unavailable and cleared on retry; while it is
 * set, onPageFinished does not hide the failure view. When the intent marks the about page, a
 * page-view object is created and entered in onStart, and getPageName reports that page.
 */
package com.prisavia.jalsalia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpPage;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * url
	 */
	public static String URL = "url";
	public static String TITLE = "title";
	public static String BACK_GROUND = "background";
	public static String BACK_BUTTON = "backButton";
	/** The same extras under the names the older screens use. */
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_BACKGROUND = "background";
	/**
	 * An intent with FROM_WHERE equal to ABOUT_PAGE (1) turns on about-page tracking in getData
	 * and getPageName.
	 */
	public static final String FROM_WHERE = "from_where";
	public static final int ABOUT_PAGE = 1;
	private TextView txt_title;
	private String title, url;
	private int background;
	private int backButton;
	private View load_fail;
	WebView web_view;
	private ProgressBar progress_horizontal;
	/**
	 * True while the failure view is meant to stay visible. It is set when the network is down and
	 * reset by the retry click.
	 */
	private boolean mErrorState = false;
	private CpPage page_about_jalsalia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		getData();
		initView();
		checkNetAvailable();
	}

	/**
	 * Checks the network once on create. When it is offline, the failure view is shown with a
	 * retry listener that reloads the URL and clears the error flag.
	 */
	private void checkNetAvailable() {
		if (!Utils.isNetworkAvailable(WebViewActivity.this)) {
			mErrorState = true;
			Utils.setFailViewShow(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadWeb();
					mErrorState = false;
				}
			}, load_fail, 1);
		}
	}

	private void getData() {
		Intent intent = getIntent();
		// Only a non-empty URL is kept. Otherwise url stays null and loadWeb does nothing.
		if (intent.getStringExtra(URL) != null && !intent.getStringExtra(URL).equals("")) {
			this.url = intent.getStringExtra(URL);
			MyLog.debug(WebViewActivity.class, "URL:" + url);
		}
		if (intent.getStringExtra(TITLE) != null && !intent.getStringExtra(TITLE).equals("")) {
			this.title = intent.getStringExtra(TITLE);
		}
		backButton = intent.getIntExtra(BACK_BUTTON, 0);
		background = intent.getIntExtra(BACK_GROUND, 0);
		progress_horizontal = (ProgressBar) findViewById(R.id.progress_horizontal);
		if ("退货政策".equals(title)) {
		}
		// For any other origin page_about_jalsalia stays null, yet onStart still passes it to
		// CpPage.enter.
		if (intent.getIntExtra(FROM_WHERE, -1) == ABOUT_PAGE) {
			page_about_jalsalia = new CpPage("page_weipintuan_about_us");
		}
	}

	@Override
	public String getPageName() {
		// Returns the about-page name only for that origin and null for everything else.
		if (getIntent().getIntExtra(FROM_WHERE, -1) == ABOUT_PAGE) {
			return "page_weipintuan_about_us";
		}
		return null;
	}

	private void initView() {
		load_fail = findViewById(R.id.load_fail);

		txt_title = (TextView) this.findViewById(R.id.vipheader_title);
		// With no title, the whole header is hidden along with the title view.
		if (!Utils.isNull(title)) {
			txt_title.setText(title);
			ImageView back = (ImageView) findViewById(R.id.btn_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(this);
			txt_title.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.header).setVisibility(View.GONE);
			txt_title.setVisibility(View.GONE);
		}

		web_view = (WebView) findViewById(R.id.web_view);
		// A non-empty "status" extra opens the page at 250% scale; otherwise at 100%.
		if (!Utils.isNull(getIntent().getStringExtra("status")))
			web_view.setInitialScale(250);
		else
			web_view.setInitialScale(100);
		loadWeb();
		initWebView();
	}

	private void initWebView() {
		web_view.getSettings().setUseWideViewPort(true);// 调整到适合webview的大小
		web_view.getSettings().setBuiltInZoomControls(true);
		web_view.getSettings().setSupportZoom(true);
		web_view.getSettings().setLoadWithOverviewMode(true);
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.getSettings().setDefaultTextEncodingName("utf-8");
		web_view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress < 100) {
					progress_horizontal.setVisibility(View.VISIBLE);
					progress_horizontal.setProgress(newProgress);
				} else {
					progress_horizontal.setVisibility(View.GONE);
				}
			}
		});
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView, and returning true stops the system
				// from handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// A page with any SSL error is not loaded.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The failure view is hidden after each page finishes unless an offline error has
				// set mErrorState.
				if (!mErrorState) {
					load_fail.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failure view appears only when the error comes with no network. Other load
				// errors leave the page as it is.
				if (!Utils.isNetworkAvailable(WebViewActivity.this)) {
					mErrorState = true;
					Utils.setFailViewShow(WebViewActivity.this, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadWeb();
							mErrorState = false;
						}
					}, load_fail, 1);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	protected void loadWeb() {
		// Does nothing when url is null or empty, so both onCreate and the retry clicks are no-ops
		// without a URL.
		if (url != null && !url.equals("")) {
			web_view.loadUrl(this.url);
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {

	}

	@Override
	public void onException(int action, Exception e, Object... params) {

	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the WebView's SSL choices, history, forms and cache, then drops the reference.
		// Any exception during cleanup is ignored.
		try {
			if (web_view != null) {
				web_view.clearSslPreferences();
				web_view.clearView();
				web_view.clearFormData();
				web_view.clearHistory();
				web_view.clearCache(true);
				web_view.clearMatches();
				web_view.freeMemory();
				web_view = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history and closes the activity only when there
		// is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
			web_view.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(page_about_jalsalia);
	}
}
