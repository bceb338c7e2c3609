/*
 * Shows one web page in a WebView, with a title header when the intent passes a title. Cookies and
 * saved web logins are cleared on create and again on destroy, where the WebView is also cleared
 * and destroyed. The page loads only when the intent carries a non-empty url. openProductDetail
 * turns text holding product_id into a NewPurchaseDetailActivity launch. The task and display
 * callbacks from BaseActivity are left empty.
 */
package com.prisavia.jalsalia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.LogUtils;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.purchase.NewPurchaseDetailActivity;

public class NewWebViewActivity extends BaseActivity {

	WebView webView;
	public static String EXTRA_URL = "url";
	public static String EXTRA_TITLE = "title";
	private String url;
	private TextView titleView;
	private String title;
	ProgressBar progressBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_new);
		clearCookies();
		readIntent();
		initViews();
	}

	/**
	 * Removes all cookies and saved form and HTTP-auth logins; any Exception or Error thrown here
	 * is ignored.
	 */
	private void clearCookies() {
		try {
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().removeAllCookie();
			CookieManager.getInstance().removeExpiredCookie();
			CookieManager.getInstance().removeSessionCookie();

			WebViewDatabase.getInstance(this).clearUsernamePassword();
			WebViewDatabase.getInstance(this).clearHttpAuthUsernamePassword();
		} catch (Exception e) {

		} catch (Error er) {

		}
	}

	private void readIntent() {
		Intent intent = getIntent();
		// Extras are taken only when non-null and non-empty, so url and title otherwise stay null.
		if (intent.getStringExtra(EXTRA_URL) != null
				&& !intent.getStringExtra(EXTRA_URL).equals("")) {
			url = intent.getStringExtra(EXTRA_URL);
			LogUtils.debug(getClass(), "URL:" + url);
		}
		if (intent.getStringExtra(EXTRA_TITLE) != null
				&& !intent.getStringExtra(EXTRA_TITLE).equals("")) {
			title = intent.getStringExtra(EXTRA_TITLE);
		}
		progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.vipheader_title);

		// Without a title the whole header is hidden, not just the text.
		if (!CommonUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else {
			View headerView=findViewById(R.id.header);
			headerView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.web_view);
		// A non-empty "status" extra opens the page at 250 percent scale, otherwise at 100.
		if (!CommonUtils.isEmpty(getIntent().getStringExtra("status"))) {
			webView.setInitialScale(250);
		} else {
			webView.setInitialScale(100);
		}
		ImageView imageBack = (ImageView) findViewById(R.id.back);
		imageBack.setVisibility(View.VISIBLE);
		imageBack.setOnClickListener(new BackClickListener(this));
		setupWebView();
	}

	@SuppressLint("NewApi")
	private void setupWebView() {
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		
		webView.getSettings().setLoadWithOverviewMode(true);//关键点
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebChromeClient(new ChromeClient(this));

		// With no url, the WebView is configured but no page client is set and nothing is loaded.
		if (url != null && !url.equals("")) {

			new WebPageLoadListener(this);
			webView.setWebViewClient(new PageClient(this));
			webView.setDownloadListener(new DownloadHandler(this));
			webView.loadUrl(url);
		}

	}

	@Override
	@SuppressLint("NewApi")
	protected void onDestroy() {
		super.onDestroy();
		// Clears cookies, history, cache and form data, destroys the view and drops the reference;
		// any exception is ignored.
		try {
			clearCookies();
			if (webView != null) {
				webView.clearSslPreferences();
				webView.clearView();
				webView.clearFormData();
				webView.clearHistory();
				webView.clearCache(true);
				webView.clearMatches();
				webView.freeMemory();
				webView.destroy();
				webView = null;
			}
		} catch (Exception e) {
		}
	}

	/***
	 * 打开商品详情
	 */
	public boolean openProductDetail(String data) {

		boolean opened = false;
		// Takes the text from "product_id" up to the next '/' or the end and uses the part after
		// '='; e.g. "shop/product_id=123/x" gives "product_id=123" and the id "123". With no id,
		// nothing opens and false is returned.
		if (data.indexOf("product_id") >= 0) {
			int key = data.indexOf("product_id");
			int another = data.indexOf('/', key);
			another = (another < 0 ? data.length() : another);
			String result = data.substring(key, another);
			String[] extel = result.split("=");
			String productId = extel.length > 1 ? extel[1] : null;
			if (!CommonUtils.isEmpty(productId)) {

				Intent intent = new Intent(this,NewPurchaseDetailActivity.class );
				// SINGLE_TOP reuses the detail page if it is already on top; the PurchaseResult
				// passed as "purchase" carries only the product id.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PurchaseResult tmp = new PurchaseResult();
				tmp.product_id=productId;
				intent.putExtra("purchase",tmp);
				showActivity(intent);

				opened = true;
			}
		}
		return opened;
	}

    /**
     * This page starts no background tasks, so this and the following callbacks do nothing.
     */
    @Override
    public Object onConnection(int taskId, Object... data) throws Exception {
        return null;
    }

    @Override
    public void onProcessData(int taskId, Object result, Object... data) {

    }

    @Override
    public void onException(int taskId, Exception error, Object... data) {

    }

    @Override
    protected void onDisplay(String activityID, Activity activity, Object... data) {

    }

    @Override
    protected void onLeave(String activityID, Activity activity, Object... data) {

    }
}
