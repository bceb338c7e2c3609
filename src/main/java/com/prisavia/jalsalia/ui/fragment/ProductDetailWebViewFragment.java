/*
 * Shows a product's rich-text detail HTML in a ProductDetailWebView held by the fragment.
 * newInstance stores the HTML and a preLoad flag in the arguments. initView finds and configures
 * the WebView, then initData loads at once when preLoad is set; otherwise loading waits for the
 * host to call loadMore. scrollToTop and loadMore are the callbacks other screens drive, and
 * onDestroy releases the WebView.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.viewcallback.DetailLoadMoreView;
import com.prisavia.jalsalia.productdetail.viewcallback.ScrollToTopListener;
import com.prisavia.jalsalia.ui.base.BaseWrapperFragment;
import com.prisavia.jalsalia.ui.widget.productdetail.ProductDetailWebView;

/**
 * detail富文本
 */
public class ProductDetailWebViewFragment extends BaseWrapperFragment implements
		ScrollToTopListener,DetailLoadMoreView {
	protected ProductDetailWebView mWebView;

	public static ProductDetailWebViewFragment newInstance(String html,boolean preLoad) {
		ProductDetailWebViewFragment fragment = new ProductDetailWebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("html", html);
		bundle.putBoolean("preLoad", preLoad);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_productdetail_webview;
	}

	@Override
	protected void initView(View rootView) {
		// The view takes focus at once, and plugins and file access are enabled before any content
		// is loaded into it.
		mWebView = (ProductDetailWebView) rootView.findViewById(R.id.webView);
		mWebView.requestFocus();
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.setWebViewClient(new WebViewClient() {
			// Loads http and https links in this same WebView and ignores other schemes; always
			// returns true, so navigation stays inside the fragment.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String scheme = url == null ? null : Uri.parse(url).getScheme();
				if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// Preloading passes type 1 to loadData, while the loadMore path passes 0; what each type
		// does is decided by loadContent.
		if(getArguments().getBoolean("preLoad", false)){
			loadData(1);
		}
	}

	@Override
	public void scrollToTop() {
		if (mWebView != null) {
			mWebView.scrollToTop();
		}
	}

	@Override
	public void loadMore() {
		loadData(0);
	}

	public void loadData(int type) {
		// Nothing loads when the arguments are missing or the html string is null or empty.
		if (getArguments() != null
				&& !TextUtils.isEmpty(getArguments().getString("html"))) {
			String html = getArguments().getString("html");
			mWebView.loadContent(type,html);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is nulled after destroy, so scrollToTop skips the released view.
		if(mWebView != null){
			mWebView.destroy();
			mWebView = null;
		}
	}
}
