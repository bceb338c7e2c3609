/*
 * Full-screen dialog that shows a list of image URLs as pages of a ViewFlipper, starting at a
 * given page. Each page is a WebView under a thin progress bar. The list constructor copies the
 * URLs and start index. onCreate dims the window, inflates the layout and builds the pages through
 * loadView. It then wires both the close button and the Back key to onDestory, which dismisses the
 * dialog.
 */
package com.ralvevo.jalsalia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.prisavia.jalsalia.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailImageDialog extends Dialog implements
		View.OnClickListener {

	private Button product_close_btn;
	private List<String> urls;
	private ViewFlipper ViewFlipper;
	private int pos;
	private Context con;

	/**
	 * Used by the list constructor to apply a translucent theme with no title bar.
	 */
	protected ProductDetailImageDialog(Context context, int flags) {
		super(context, flags);
	}

	/**
	 * Uses the default theme and leaves urls, pos and con unset.
	 */
	public ProductDetailImageDialog(Context context) {
		super(context);
	}

	public ProductDetailImageDialog(Context context, List<String> urls,
			int index) {
		this(context, android.R.style.Theme_Translucent_NoTitleBar);
		con = context;
		// A new list is made even for null or empty input, so loadView can call size() without a
		// null check; with no URLs the flipper stays empty.
		this.urls = new ArrayList<String>();
		if (urls != null && urls.size() > 0) {
			this.urls.addAll(urls);
		}
		this.pos = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Replaces all the window flags with dim-behind alone, and a dim amount of 1 darkens
		// whatever is behind the dialog completely.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 1f;
		getWindow().setAttributes(lp);
		setContentView(R.layout.dialog_big_image);
		// The flipper must be found before loadView, because loadView adds the pages to it.
		ViewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		loadView();
		product_close_btn = (Button) findViewById(R.id.product_close_btn);
		product_close_btn.setOnClickListener(this);
		setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only Back is consumed, and it closes the dialog; other keys return false and get
				// the default handling.
				boolean key = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					onDestory();
					key = true;
				}
				return key;
			}
		});
	}

	private void loadView() {
		if (urls.size() > 0) {
			for (String url : urls) {
				// Each page is a vertical layout with an 8-pixel-high progress bar above the
				// WebView.
				LinearLayout layout = new LinearLayout(con);
				layout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 8);
				final ProgressBar progressBar = new ProgressBar(con, null,
						android.R.attr.progressBarStyleHorizontal);
				progressBar.setMax(100);
				progressBar.setLayoutParams(lp1);
				layout.addView(progressBar);
				final MyWebView view = new MyWebView(con, ViewFlipper);
				view.getSettings().setLoadWithOverviewMode(true);
				view.getSettings().setUseWideViewPort(true); // 任意比例缩放
				view.getSettings().setJavaScriptEnabled(true);
				view.loadUrl(url);
				view.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Links clicked inside a page load in the same WebView, and returning true
						// marks the navigation as handled.
						view.loadUrl(url);
						return true;
					}
				});
				view.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						// Progress runs from 0 to 100; for example, 40 shows the bar filled to 40
						// of its maximum of 100, and 100 hides the bar with GONE so the WebView
						// takes the freed space.
						if (newProgress < 100) {
							progressBar.setVisibility(View.VISIBLE);
							progressBar.setProgress(newProgress);
						} else {
							progressBar.setVisibility(View.GONE);
						}
					}
				});
				layout.addView(view);
				ViewFlipper.addView(layout);
			}
			// ViewAnimator wraps an index that is out of range: with 3 pages an index of 3 shows
			// page 0, and -1 shows the last page.
			ViewFlipper.setDisplayedChild(pos);
		}
	}

	/**
	 * Only dismisses the dialog; both the close button and the Back key call it.
	 */
	public void onDestory() {
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_close_btn:
			onDestory();
			break;
		default:
			break;
		}
	}
}
