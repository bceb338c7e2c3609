/*
 * Shows each string of the list as a page loaded into a WebView from the loadbigbitmap layout,
 * with a horizontal progress bar tracking the load. The generic BaseAdapter handles row inflation
 * and calls bindItemView for each item. bindItemView and loadWeb then configure the same WebView
 * one after the other, so later settings win. onDestroy calls clearAllView and then destory on the
 * AsyncLoadImage helper.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvevo.jalsalia.util.BaseAdapter;
import com.ralvevo.jalsalia.util.bitmap.AsyncLoadImage;
import com.ralvevo.jalsalia.util.bitmap.ProgressBitmapDown;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;
import java.util.List;

public class PurchaseBigImgAdapter extends BaseAdapter<String> {

	private AsyncLoadImage loadimage = new AsyncLoadImage();

	private ArrayList<String> urls = new ArrayList<String>();

	public PurchaseBigImgAdapter(Context context, List<String> objects) {
		super(context, R.layout.loadbigbitmap, objects);
		urls.addAll(objects);
	}

	@Override
	protected void bindItemView(View view, int position, String item) {
		// Runs on every bind, so a recycled row's WebView is reconfigured and loads the new item.
		WebView web_view = (WebView) view.findViewById(R.id.web_view);
		web_view.getSettings().setUseWideViewPort(true);
		web_view.getSettings().setBuiltInZoomControls(true);
		web_view.getSettings().setSupportZoom(true);
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.getSettings().setDefaultTextEncodingName("utf-8");
		ProgressBar progress_horizontal = (ProgressBar) view
				.findViewById(R.id.progress_horizontal);
		loadWeb(web_view, progress_horizontal, item);
	}

	public static class ViewHolder {
		public ImageView img;
		public ProgressBar pro_loading;
		public TextView txt_percent;
		public ProgressBitmapDown.DownViewHolder viewHolder;
	}

	public void onDestroy() {
		clearAllView();
		if (null != loadimage) {
			loadimage.destory();
		}
	}

	private void loadWeb(WebView web_view, final ProgressBar progress_horizontal, String url) {

		web_view.getSettings().setSupportZoom(true);
		web_view.getSettings().setBuiltInZoomControls(true);
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.getSettings().setDefaultTextEncodingName("utf-8");
		web_view.setInitialScale(80);

		// These come after the earlier enabling calls, so the WebView ends with built-in zoom
		// controls and wide viewport off at an initial scale of 80.
		web_view.getSettings().setBuiltInZoomControls(false);
		web_view.getSettings().setUseWideViewPort(false);
		web_view.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		web_view.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown and advanced below 100 and hidden once the page reports
				// completion.
				if (newProgress < 100) {
					progress_horizontal.setVisibility(View.VISIBLE);
					progress_horizontal.setProgress(newProgress);// 设置当前进度
				} else {
					progress_horizontal.setVisibility(View.GONE);
				}
			}

		});
		// A null or empty item starts no load, so the WebView keeps whatever it last showed.
		if (url != null && !url.equals("")) {
			web_view.loadUrl(url);
		}

		
	}
}
