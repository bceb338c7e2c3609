/*
 * Wraps a pull-to-refresh WebView that shows a wrapped wap page and turns in-page link clicks into
 * native screens. loadData installs Link2IntentClient and loads the page. Each later link passes
 * through shouldOverrideUrlLoading, where the CompositeUrlOverrideInterceptor either yields a
 * result that handleGotoResult maps to an Intent or a call on the hosting context, or yields null
 * so the link loads in place. An optional UrlParamsScanner is told of each loaded URL, of full
 * progress and of load errors, and an optional ShakeControler receives shake switches sent by
 * pages. The constructor runs initViews, which must finish before loadData.
 */
package com.prisavia.jalsalia.newactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.NewGiftsActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.logic.CompositeUrlOverrideInterceptor;
import com.prisavia.jalsalia.logic.GotoBrandListUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoBrandProductsUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoFavourablesUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoGoodsDetailUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoHomePageUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoLoginUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoMenuItemUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoNewSpecialActivityUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoOutWebviewUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoProductSpecialActivityUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoShareActivityUrlOverrideResult;
import com.prisavia.jalsalia.logic.ObservingShakeResult;
import com.prisavia.jalsalia.logic.UrlOverrideInterceptor;
import com.prisavia.jalsalia.logic.UrlOverrideResult;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.UrlParamsScanner;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.shake.ShakeControler;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.pulltorefresh.PullToRefreshBase;
import com.prisavia.jalsalia.view.pulltorefresh.PullToRefreshWebView;
import com.jalsalia.sdk.middleware.model.NewAppStartInfoResult;
import com.jalsalia.sdk.util.MyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class TopicView extends NewBaseView {

	private WebView subject_web;
	private View web_topic;
	private  View view;

	private ProgressBar web_progress;
	/**
	 * Assigned only in loadData, so getViewStatus can tell a view whose data was loaded from one
	 * that was not.
	 */
	private Link2IntentClient linkClient;
	private Context mContext;
	/**
	 * Page type; the value 110 makes loadData also pass zone_id and is_preload to the URL wrapper.
	 */
	private int type;
	private String url,zone_id,is_preload;
	private LayoutInflater inflater;
	private UrlOverrideInterceptor urlOverrideInterceptor;
	private ShakeControler shaker_ctrl;
	private PullToRefreshWebView refreshWebView;
	private View load_fail;
	/**
	 * Set when a load fails with no network, it keeps onPageFinished from hiding load_fail; the
	 * retry click clears it again.
	 */
	private boolean mErrorState = false;

	public TopicView(Context context, int type, String url, String zone_id, String is_preload) {
		this.mContext = context;
		this.type = type;
		this.url = url;
		this.zone_id = zone_id;
		this.is_preload = is_preload;

		inflater = LayoutInflater.from(mContext);
		urlOverrideInterceptor = new CompositeUrlOverrideInterceptor();
		initViews();
	}

	public TopicView(Context context, int type, NewAppStartInfoResult.AppChildMenu menu) {
		// Menu pages use the menu's typeValue as the URL and empty strings for zone_id and
		// is_preload.
		this(context, type, menu.typeValue, "", "");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(7)
	private void initViews() {
		view = inflater.inflate(R.layout.new_special, null);
		web_topic = view.findViewById(R.id.web_topic);
		load_fail = view.findViewById(R.id.load_fail);
		refreshWebView = (PullToRefreshWebView)view.findViewById(R.id.subject_web);
		refreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
				// The listener is set before subject_web is taken from refreshWebView, hence the
				// null check; completion is signalled at once, not when the reloaded page
				// finishes.
				if(subject_web != null){
					subject_web.reload();
				}
				refreshWebView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
							PullToRefreshBase<WebView> refreshView) {
			}
			
		});
		subject_web = refreshWebView.getRefreshableView();
		try{
			// Build.VERSION.SDK is a string, and parsing it inside the try means a bad value only
			// skips the software layer instead of aborting setup.
			if(Integer.parseInt(Build.VERSION.SDK) >= 11) {
				initLayerTypeSoft();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		web_progress = (ProgressBar) view.findViewById(R.id.web_progress);
		if (type != 110) {
		}
		web_topic.setVisibility(View.VISIBLE);
		subject_web.getSettings().setBuiltInZoomControls(false);
		subject_web.getSettings().setSupportZoom(true);
		// JavaScript is needed by shakeMatch, which calls a function in the page.
		subject_web.getSettings().setJavaScriptEnabled(true);
		subject_web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// downloads are handed to an external viewer
		subject_web.setDownloadListener(new TopicViewDownloader());

		subject_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Below 100 the bar tracks progress; at 100 it is hidden, any progress dialog is
				// dismissed and the load counts as complete.
				if (progress < 100) {
					web_progress.setVisibility(View.VISIBLE);
					web_progress.setProgress(progress);
				} else {
					web_progress.setVisibility(View.GONE);
					SimpleProgressDialog.dismiss();
					// Here url is the field given to the constructor, not the page that just
					// finished, so the cache entry is keyed by the starting page.
					CacheManager.getInstance().updateBrandDate(url);
					if(scanner != null) {
						scanner.loadComplete();
					}

				}
				super.onProgressChanged(view, progress);
			}
		});
	}

	@TargetApi(11)
	private void initLayerTypeSoft() {
		if(subject_web != null) {
			// Switches this WebView to software rendering; setLayerType exists only from API 11,
			// which matches the version check in initViews.
			subject_web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public View getView() {
		return view;
	}

	public int getViewType() {
		return type;
	}

	public boolean getViewStatus() {
		// Combines the linkClient test with a non-null url; reloadUrl reloads only when this
		// returns false.
		return Utils.isNull(linkClient) && url != null;
	}

	public void loadData() {
        // A fresh client is made on each call, including the retry from onReceivedError, and the
        // original url is loaded again rather than the current page.
        linkClient = new Link2IntentClient();
        subject_web.setWebViewClient(linkClient);
        if (type != 110)
            loadUrl(Utils.wrapWapUrl(mContext, url));
        else
            loadUrl(Utils.wrapWapUrl(mContext, url, zone_id, is_preload));
    }

	private void loadUrl(String url) {
		Map<String, String> header = Utils.getURLHead(mContext);
		// loadUrl with extra headers exists only from API 8 (FROYO), so older systems load the
		// page without the header map.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			subject_web.loadUrl(url);
		} else {
			subject_web.loadUrl(url, header);
		}

		// The scanner sees the URL as it was actually loaded, after wrapping.
		if(scanner != null) scanner.scanUrlParams(url);
	}

	@Override
	public void backFirstOne() {
		super.backFirstOne();
		// Besides the base handling, returns the page to its top.
		if (!Utils.isNull(subject_web))
			subject_web.scrollTo(0, 0);
	}
	
	/**
	 * Optional; every use checks it for null first.
	 */
	UrlParamsScanner scanner;

	public void setUrlParamsScanner(UrlParamsScanner scanner) {
		this.scanner = scanner;
	}

	/**
	 * Dispatches on the concrete result type; a null result or a type matched by no branch does
	 * nothing.
	 */
	private void handleGotoResult(UrlOverrideResult urlOverrideResult) {
		if(urlOverrideResult != null) {
			if(urlOverrideResult instanceof GotoShareActivityUrlOverrideResult) {
				//way from Share
				if(mContext instanceof NewSpecialActivity) {
					// Sharing is only possible when hosted by NewSpecialActivity; with any other
					// host the result is dropped.
					GotoShareActivityUrlOverrideResult result = (GotoShareActivityUrlOverrideResult)urlOverrideResult;
					int activity_id = result.getActivityId();
					((NewSpecialActivity) mContext).gotoShareActivity(activity_id);
				}
			} else if(urlOverrideResult instanceof GotoOutWebviewUrlOverrideResult){
				GotoOutWebviewUrlOverrideResult result = (GotoOutWebviewUrlOverrideResult)urlOverrideResult;
				String result_url = result.getUrl();

				if(!(result_url.contains("source") || result_url.contains("client"))){
					result.setUrl(Utils.wrapWapUrl(mContext, result_url));
				}
				loadUrl(result.getUrl());

			} else if(urlOverrideResult instanceof GotoHomePageUrlOverrideResult) {
				((BaseActivity) mContext).goHomeView();

			} else if(urlOverrideResult instanceof GotoBrandListUrlOverrideResult) {
				GotoBrandListUrlOverrideResult result = (GotoBrandListUrlOverrideResult)urlOverrideResult;

				Intent intent = new Intent(mContext, NewBrandListActivity.class);
				intent.putExtra("brand_special", true);

				intent.putExtra("brand_id", result.getSpecialId());
				intent.putExtra("brand_name", result.getTitle());
				intent.putExtra("fromwap", true);
				mContext.startActivity(intent);
			} else if(urlOverrideResult instanceof GotoBrandProductsUrlOverrideResult) {
				final GotoBrandProductsUrlOverrideResult result = (GotoBrandProductsUrlOverrideResult)urlOverrideResult;

				Intent intent = new Intent(mContext, NewProductListActivity.class);
				// CLEAR_TOP brings an existing product list to the front and finishes the
				// activities above it, instead of stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("brand_id", result.getBrandId());
				intent.putExtra("brand_name", result.getBrandName());
				mContext.startActivity(intent);
			} else if(urlOverrideResult instanceof GotoGoodsDetailUrlOverrideResult) {
				final GotoGoodsDetailUrlOverrideResult result = (GotoGoodsDetailUrlOverrideResult)urlOverrideResult;
				int formwhere = 5;
				ProductDetailActivity.startMe(mContext, result.getGoodsId()+"", null, false, formwhere);
			} else if(urlOverrideResult instanceof GotoMenuItemUrlOverrideResult) {
				GotoMenuItemUrlOverrideResult result = (GotoMenuItemUrlOverrideResult)urlOverrideResult;
				Utils.goSwitch(mContext, result.getTypeID(), result.getTypeValue());
			} else if(urlOverrideResult instanceof GotoProductSpecialActivityUrlOverrideResult) {
				GotoProductSpecialActivityUrlOverrideResult result = (GotoProductSpecialActivityUrlOverrideResult)urlOverrideResult;
				Intent intent = new Intent(mContext, NewProductSpecialActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("special_type", true);
				intent.putExtra("brand_id", result.getBrandId());
				intent.putExtra("brand_name", result.getTitle());
				intent.putExtra("position", -1);
				mContext.startActivity(intent);
			} else if(urlOverrideResult instanceof GotoNewSpecialActivityUrlOverrideResult) {
				GotoNewSpecialActivityUrlOverrideResult result = (GotoNewSpecialActivityUrlOverrideResult)urlOverrideResult;
				Intent intent = new Intent();
				String name = result.getTitle();
				try {
					// The title arrives URL-encoded; UTF-8 is supported on every Java platform, so
					// the catch branch, which keeps the raw title, is not reached in practice.
					name = URLDecoder.decode(name, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				intent.setClass(mContext, NewSpecialActivity.class);
				// The target URL is wrapped here, before the new screen receives it.
				intent.putExtra("url", Utils.wrapWapUrl(mContext, result.getUrl()));
				intent.putExtra("title", name);
				intent.putExtra("from_own", true);
				mContext.startActivity(intent);
			} else if(urlOverrideResult instanceof GotoFavourablesUrlOverrideResult) {
				Intent intent = new Intent();
				intent.setClass(mContext, NewGiftsActivity.class);
				intent.putExtra("type", "form_coupon");
				mContext.startActivity(intent);

			} else if (urlOverrideResult instanceof GotoLoginUrlOverrideResult) {
				// The login screen opens only for a logged-out user and only when mContext is a
				// BaseActivity, with request code 1 for its result.
				if (!PreferencesUtils.isLogin(mContext)) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginAndRegisterActivity.class);
					if (mContext instanceof BaseActivity) {
						((BaseActivity) mContext).startActivityForResult(intent, 1);
					}
				}
			} else if(urlOverrideResult instanceof ObservingShakeResult) {
				if(shaker_ctrl != null) {
					// Pages switch shake observation on or off through the controller when one has
					// been set.
					shaker_ctrl.reactionByUrl(((ObservingShakeResult)urlOverrideResult).getOpenSwitch());
				}
			}
		}
	}

	public void setShakeControler(ShakeControler controler) {
		this.shaker_ctrl = controler;
	}

	public void shakeMatch() {
		if(subject_web != null) {
			// Runs customerShakedMobilePhone inside the current page, which relies on JavaScript
			// being enabled in initViews.
			subject_web.loadUrl("javascript:customerShakedMobilePhone()");
		}
	}

	public void reloadUrl() {
		if(!getViewStatus()) {
			if(!Utils.isNull(subject_web)) {
				// Reloads the current page through loadUrl, so headers and the scanner are applied
				// again.
				loadUrl(subject_web.getUrl());
			}
		}
	}

	private class Link2IntentClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The URL is rewritten first, so both the interceptor and the scanner see the
			// rewritten form.
			url = Utils.dealUrlAddUserName(mContext, url);
			MyLog.error(getClass(), "url:" + url);
			UrlOverrideResult urlOverrideResult = urlOverrideInterceptor.onInterceptor(url);
			if(urlOverrideResult != null) {
				handleGotoResult(urlOverrideResult);
			} else {
				// Links with no native target load in place through WebView's plain loadUrl,
				// without the header map that TopicView.loadUrl adds.
				view.loadUrl(url);
			}
			if(scanner != null) scanner.scanUrlParams(url);
			// Returning true keeps WebView from loading the link itself; one of the two branches
			// above handles every link.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// load_fail stays visible while the no-network error state is set.
			if(!mErrorState) load_fail.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if(scanner != null) scanner.loadingError();
			// With a network present an error only notifies the scanner; the fail view appears
			// only when no network is available.
			if(!Utils.isNetworkAvailable(mContext)) {
				mErrorState = true;
				Utils.setFailViewShow(mContext, new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Retry rebuilds the client and reloads the original url, then clears the
						// error flag.
						loadData();
						mErrorState = false;
					}
				}, load_fail, 1);
			}
		}
		
		
	}
	
	private class TopicViewDownloader implements DownloadListener{

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			// Downloads are opened with ACTION_VIEW by whatever app handles the URI; if none can,
			// the exception is printed and the download is ignored.
			if (url != null) {
				try{
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				} catch(Exception e){
					e.printStackTrace();
				}

			}

		}
		
	}

}
