/*
 * Runs a payment page in a WebView and reports its outcome to the calling screen. The page address
 * comes from the Intent extra "PaymentHtml_Url". Any navigation to one of the two payment hosts
 * ends the screen: a pay_result query value of "1" marks success. Every exit, including user
 * cancel and errors, goes through setResultAndFinish, which returns the boolean extra
 * "PaymentHtml_Success".
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavActivity;
import com.prisavia.jalsalia.common.CRequest;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.jalsalia.sdk.util.MyLog;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 支付网页
 * 
 */
public class PaymentHTMLActivity extends MultiNavActivity {

	private ImageView header_back_btn;
	private TextView header_title;

	private WebView subject_web;
	private ProgressBar web_progress;
	/**
	 * A navigation to either host is treated as the end of payment and is not loaded.
	 */
	private static final String V_PAY_HOST = "m.shop.example";
	private static final String JALSALIA_PAY_HOST = "m.shop-pay.example";

	/**
	 * Only ever set to true, when a final URL carries pay_result=1; every other exit reports
	 * false.
	 */
	private boolean isSucceed = false;
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_webview);
		initView();
		initData();
	}

	private void initView() {
		header_back_btn = (ImageView) findViewById(R.id.btn_back);
		header_back_btn.setVisibility(View.VISIBLE);
		header_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmFinish();
			}
		});
		header_title = (TextView) findViewById(R.id.vipheader_title);
		header_title.setText("支付");
		web_progress = (ProgressBar) findViewById(R.id.web_progress);
		subject_web = (WebView) findViewById(R.id.subject_web);
		subject_web.getSettings().setBuiltInZoomControls(true);
		subject_web.getSettings().setSupportZoom(false);
		subject_web.getSettings().setUseWideViewPort(false);
		subject_web.requestFocus(View.FOCUS_DOWN);
		subject_web.getSettings().setJavaScriptEnabled(true);
		subject_web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		subject_web.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar shows while loading and is hidden once progress reaches 100.
				if (newProgress < 100) {
					web_progress.setVisibility(View.VISIBLE);
					web_progress.setProgress(newProgress);
				} else {
					web_progress.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		subject_web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					URL aURL = new URL(url);
					MyLog.debug(getClass(), "PaymentHtml url：" + url);
					if (JALSALIA_PAY_HOST.equals(aURL.getHost())
							|| V_PAY_HOST.equals(aURL.getHost())) {
						// For example, ".../done?pay_result=1" counts as success, while "0" or a
						// missing value leaves isSucceed false.
						String res = CRequest.URLRequest(url).get(
								"pay_result");
						if (res != null && "1".equals(res)) {
							isSucceed = true;
						}
						setResultAndFinish();
						// Returning true stops the WebView from loading the final host page.
						return true;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				MyLog.debug(getClass(), "WAP：" + url);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				MyLog.debug(getClass(), "" + errorCode);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

	}

	private void initData() {
		Intent i = getIntent();
		if (i != null) {
			mUrl = i.getStringExtra("PaymentHtml_Url");
			if (mUrl != null) {
				try {
					subject_web.loadUrl(mUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With no URL there is nothing to pay, so the screen closes at once and reports
				// failure.
				setResultAndFinish();
			}
		}
	}

	private void confirmFinish() {
		DialogListener mDialogListener = new DialogListener() {

			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
					boolean isRightButtonClick) {
				// Only the right button closes the screen; the left one keeps the user on the
				// payment page.
				if (isRightButtonClick)
					setResultAndFinish();
			}
		};
		DialogViewer dialogViewer = new DialogViewer(this,
				getString(R.string.pay_loading_tips),
				2, null,
				getString(R.string.pay_stayhere),
				getString(R.string.pay_goback), mDialogListener);
		dialogViewer.show();
	}

	private void setResultAndFinish() {
		Intent i = new Intent();
		i.putExtra("PaymentHtml_Success", isSucceed);
		// The result code is always RESULT_CANCELED, so callers must read the
		// "PaymentHtml_Success" extra to learn the outcome.
		setResult(RESULT_CANCELED, i);
		finish();
	}

	@Override
	public void onException(int action, Exception e, Object... o) {
		setResultAndFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first walks the page history; the confirm dialog appears only when there is no
			// earlier page.
			if (!Utils.isNull(subject_web) && subject_web.canGoBack()) {
				subject_web.goBack();
			} else
				confirmFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
