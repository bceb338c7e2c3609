/*
 * Shows a Cordova web view built from its arguments, with a title bar, a progress bar and
 * pull-to-refresh, and links page events back to native views. onCreate reads the url, title and
 * route, initView finds the views, initListener installs the chrome and view clients, and initData
 * loads the page. JavaScript calls pass first to an optional outside RouterCallBack; "web:config"
 * messages then set the title and the right-hand button. Loading errors are uploaded as request
 * logs, and brand and wap ids in visited URLs are sent to a statistics page.
 */
package com.prisavia.jalsalia.webview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.base.BaseWrapperFragment;
import com.prisavia.jalsalia.ui.widget.ptr.PtrLayout;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.userlog.controller.UpLoadLogController;
import com.velrara.sdk.userlog.model.request.ApiLogParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZdCommonWebFragment extends BaseWrapperFragment implements RouterWebChromeClient.RouterCallBack, PtrLayout.OnRefreshListener {

	public static final String PARM_URL = "url";
	public static final String PARM_TITLE = "title";
	public static final String PARM_ROUTERURL = "router_url";
	/**
	 * Group 1 is "?" or a run of "&", group 2 the parameter name up to the first "=", and group 3
	 * the value up to the next "&".
	 */
	static final String PATTERN = "(\\?|&+)(.+?)=([^&]*)";

	protected String url, title;

	protected CordovaWebView cordovaWebView;
	protected TextView mTitleView;
	protected ProgressBar web_progress;
	protected PtrLayout mRefreshView;
	protected ImageButton rightBtn;
	protected ImageView mBackBtn;
	protected RouterWebChromeClient mJsCallBack;
	/**
	 * Outside handler that gets every JavaScript call before this fragment checks for
	 * "web:config"; set through setRouterCallBack.
	 */
	private RouterWebChromeClient.RouterCallBack mCallBack;
	/**
	 * When true, pull-to-refresh asks the page to refresh itself through JavaScript rather than
	 * reloading the url.
	 */
	private boolean mJsRefresh;
	private View titleBar;

	/**
	 * Query parameter names that scanUrlParams looks for in addresses the web view is about to
	 * load.
	 */
	final String WAP_ID = "wapid";
	final String BRAND_ID = "brand_id";

	public static ZdCommonWebFragment newInstance(String url, String title, String routerUrl) {
		ZdCommonWebFragment f = new ZdCommonWebFragment();
		Bundle args = new Bundle();
		args.putString(PARM_URL, url);
		args.putString(PARM_TITLE, title);
		args.putString(PARM_ROUTERURL, routerUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_webview_cordova;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Arguments are read before super.onCreate, so url and title are set by the time later
			// setup steps use them.
			url = bundle.getString(PARM_URL);
			title = bundle.getString(PARM_TITLE);
			String routerUrl = bundle.getString(PARM_ROUTERURL);

			if (routerUrl != null) {
				String routeParmter = "route=" + routerUrl;
				try {
					// The route is URL-encoded into the fragment part, so "route=a/b" becomes
					// "#route%3Da%2Fb" and the server never sees it.
					url = url + "#" + URLEncoder.encode(routeParmter + "", "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		super.onCreate(savedInstanceState);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (cordovaWebView != null) {
			cordovaWebView.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		cordovaWebView.onResume();
	}

	@Override
	protected void initView(View rootView) {
		
		cordovaWebView = (CordovaWebView) rootView.findViewById(R.id.webview);
		mTitleView = (TextView) rootView.findViewById(R.id.app_bar_title);
		
		// The title may come from arguments or from a later "web:config" or page title.
		if(TextUtils.isEmpty(title)){
			mTitleView.setText("");
		}else{
			mTitleView.setText(title);
		}
		
		rightBtn = (ImageButton) rootView.findViewById(R.id.app_bar_share);
		mBackBtn = (ImageView)rootView.findViewById(R.id.app_bar_back);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		mRefreshView = (PtrLayout) rootView.findViewById(R.id.refresh_root);
		mRefreshView.setOnRefreshListener(this);
		web_progress = (ProgressBar) rootView.findViewById(R.id.web_progress);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// The first load goes through the same url check as a refresh.
		refreshPage();
	}
	
	public void setRefreshAble(boolean able){
		if(mRefreshView!= null){
			mRefreshView.setEnabled(able);
		}
	}
	
	public void setJsRefresh(boolean jsRefresh){
		mJsRefresh = jsRefresh;
	}

	@Override
	protected void initListener() {
		
		mJsCallBack = new RouterWebChromeClient(cordovaWebView, this, getActivity()){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 100 the bar shows the percentage; at 100 it hides and any pull-to-refresh
				// spinner stops.
				if (newProgress < 100) {
					web_progress.setVisibility(View.VISIBLE);
					web_progress.setProgress(newProgress);
				} else {
					web_progress.setVisibility(View.GONE);
					mRefreshView.setRefreshing(false);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page's own title is used only when no title came from arguments or
				// "web:config"; once set, later page titles are ignored.
				if(TextUtils.isEmpty(ZdCommonWebFragment.this.title)){
					ZdCommonWebFragment.this.title = title;
					if (title == null) {
						mTitleView.setText("");
					} else {
						mTitleView.setText(title);
					}
					super.onReceivedTitle(view, title);
				}
			}
		};
		cordovaWebView.setWebChromeClient(mJsCallBack);
		
		RouterWebViewClient webClient = new RouterWebViewClient(getActivity()) {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			};

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A failed load would otherwise leave the spinner running, because progress may
				// never reach 100.
				mRefreshView.setRefreshing(false);
				try{
					ApiLogParam param = new ApiLogParam();
					param.url = failingUrl;
					param.warehouse = CordovaWebConfig.jsAppInfo.getWarehouse();
					param.error_code = errorCode + "";
					param.message = description;
					// The failing address, warehouse, error code and description are uploaded; any
					// exception while logging is only printed.
					UpLoadLogController.getUpLoadLogController().uploadRequestLog(param);
				}catch(Exception e){
					e.printStackTrace();
				}
			};

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The scan only records ids; routing is still decided by the base client.
				scanUrlParams(url, BRAND_ID, WAP_ID);
			    return super.shouldOverrideUrlLoading(view, url);
			}
		};
		cordovaWebView.setWebViewClient(webClient);
		
		try{
			titleBar = mRootView.findViewById(R.id.titlebar);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(titleBar!= null){
			titleBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try{
						// Tapping the title bar asks the page to scroll to the top.
						mJsCallBack.callJs("web:webtoTop");
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
		
	}
	
	private void refreshPage(){
		// Invalid addresses are skipped, leaving whatever page is already shown.
		if (SupportAdvertUtils.checkUrlValid(url)) {
			cordovaWebView.clearView();
			cordovaWebView.loadUrl(url);
		}
	}

	@Override
	public void onRefresh() {
		if(mJsRefresh){
			mJsCallBack.callJs("web:refresh");
			// The page sends no completion signal here, so the spinner is cleared after a fixed
			// 2000 ms.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mRefreshView.setRefreshing(false);
				}
			}, 2000);
		}else
			refreshPage();
	}

	public void setRouterCallBack(RouterWebChromeClient.RouterCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public BaseJsResponse<?> jsCall(WebView view, String url, String args, JsCallMessage jsCallMessage) {
		// The outside handler's response is what gets returned; it is null when no handler is set.
		BaseJsResponse<?> response = null;
		if (mCallBack != null) {
			response = mCallBack.jsCall(view, url, args, jsCallMessage);
		}
		if (jsCallMessage.eventName.equals("web:config")) {
			final CordovaWebView.WebConfig config = JsonUtils.parseJson2Obj(jsCallMessage.message, CordovaWebView.WebConfig.class);
			if (config != null) {
				if (config.title != null) {
					// A config title overrides any earlier one, including a title from arguments.
					title = config.title;
					mTitleView.setText(title);
				}

				if (config.rightItem != null) {
					GlideUtils.loadImage(getActivity(), rightBtn, config.rightItem.icon);
					rightBtn.setVisibility(View.VISIBLE);
					rightBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Tapping the right button sends the event name given in the config
							// back to the page.
							mJsCallBack.callJs(config.rightItem.notify_event);
						}
					});
				}
			}
		}
		return response;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		cordovaWebView.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(cordovaWebView != null){
	        // Child views are removed before destroy, after the fragment's own teardown in
	        // super.onDestroy.
	        cordovaWebView.removeAllViews();
	        cordovaWebView.destroy();
		}
	}
	
	//正则表达式解析url中的参数
	public void scanUrlParams(String url, String... target) {
		// Names are matched exactly and are case-sensitive.
		List<String> targets = Arrays.asList(target);
		Pattern p;
		Matcher m;
		if (url == null) {
			return;
		}
		url = url.trim();
		p = Pattern.compile(PATTERN);
		m = p.matcher(url);
		HashMap<String, String> map = null;
		while (m.find()) {
			if (targets.contains(m.group(2))) {
				if (map == null) {
					map = new HashMap<String, String>();
				}
				map.put(m.group(2), m.group(3));
			}
		}
		if (map != null && map.size() > 0) {
			//统计埋点
            String wap_id = map.get(WAP_ID);
			// Only the wap id is reported; if only brand_id matched, the property is given null.
			CpPage mPage = new CpPage("page_weipintuan_url_special", true);
			CpPage.property(mPage, wap_id);
		}
	}
	
	public CordovaWebView getCordovaWebView(){
		return cordovaWebView;
	}
}
