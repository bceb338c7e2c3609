/*
 * Shows a page in a CordovaWebView with a title bar, progress bar and pull-to-refresh. newInstance
 * stores url, title and router URL as arguments; onCreate builds the final url from them, and
 * onViewCreated runs initView, initListener and initData, which loads it. JS messages reach
 * jsCall, which forwards them to an optional outside callback and handles "web:config" here to set
 * the title and right button. A pull either asks the page to refresh through "web:refresh" when JS
 * enabled that, or reloads the url.
 */
package com.prisavia.jalsalia.purchasenew.support;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.BaseFragment;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.viplog.CpPage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Js WebView容器Fragment
 */
public class CommonWebFragment extends BaseFragment implements RouterWebChromeClient.RouterCallBack, SwipeRefreshLayout.OnRefreshListener {
    public static final String PARM_URL = "url";
    public static final String PARM_ROUTERURL = "router_url";
    public static final String PARM_TITLE = "title";
    //匹配URL中的 key=value 参数
    static final String PATTERN = "(\\?|&+)(.+?)=([^&]*)";
    protected CordovaWebView cordovaWebView;
    /**
     * 顶部TitleView
     */
    protected TextView mTitleView;
    /**
     * 顶部右侧Button(更多)
     */
    protected ImageButton rightBtn;
    /**
     * 顶部BackButton
     */
    protected ImageView mBackBtn;
    /**
     * 加载的URL
     */
    protected String url;
    /**
     * title
     */
    protected String title;
    /**
     * WebView Load
     */
    protected ProgressBar web_progress;
    /**
     * JS回调
     */
    protected RouterWebChromeClient mJsCallBack;
    /**
     * 根View
     */
    protected View mRootView;
    /**
     * 下拉刷新
     */
    protected SwipeRefreshLayout mRefreshView;

    private RouterWebChromeClient.RouterCallBack mCallBack;
    /**
     * 由JS决定是否可以下拉刷新
     */
    private boolean mJsRefresh;
    private View titleBar;
    
    final String WAP_ID = "wapid";
    final String BRAND_ID = "brand_id";


    /**
     * 构造方法
     */
    public static CommonWebFragment newInstance(String url, String title, String routerUrl) {
        CommonWebFragment f = new CommonWebFragment();
        Bundle args = new Bundle();
        args.putString(PARM_URL, url);
        args.putString(PARM_TITLE, title);
        args.putString(PARM_ROUTERURL, routerUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so url is final before the view is
        // created.
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(PARM_URL);
            title = args.getString(PARM_TITLE);
            String routerUrl = args.getString(PARM_ROUTERURL);
            // The route is appended as a URL-encoded fragment, in the same way as in
            // CommonWebActivity.
            if (routerUrl != null) {
                String route = "route=" + routerUrl;
                try {
                    url += "#" + URLEncoder.encode(route + "", "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.purchase_fragment_webview_cordova, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(mRootView);//初始化View
        initListener();//初始化事件监听
        initData();
    }

    /**
     * 初始化View
     */
    protected void initView(View rootView) {
        cordovaWebView = (CordovaWebView) rootView.findViewById(R.id.webview);
        mTitleView = (TextView) rootView.findViewById(R.id.textview_title);
        if (title == null) {
            mTitleView.setText("");
        } else {
            mTitleView.setText(title);
        }

        rightBtn = (ImageButton) rootView.findViewById(R.id.title_btn_right);
        mBackBtn = (ImageView) rootView.findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button finishes the host activity directly and skips the web history,
                // unlike the activity's back key.
                getActivity().finish();
            }
        });

        mRefreshView = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_root);
        mRefreshView.setOnRefreshListener(this);
        web_progress = (ProgressBar) rootView.findViewById(R.id.web_progress);
    }

    /**
     * Does nothing if called before initView has found the refresh layout.
     */
    public void setRefreshAble(boolean refresh) {
        if (mRefreshView != null) {
            mRefreshView.setEnabled(refresh);
        }
    }

    /**
     * onRefresh reads this flag to choose between the JS refresh and a full reload.
     */
    public void setJsRefresh(boolean jsRefresh) {
        this.mJsRefresh = jsRefresh;
    }

    /**
     * 初始化事件监听
     */
    protected void initListener() {

        mJsCallBack = new RouterWebChromeClient(cordovaWebView, this, getActivity()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 shows the bar. Reaching 100 hides it and ends the swipe
                // spinner, which is how a reload started by a pull stops.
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
                // The page title is used only while no title is set yet. A title from the
                // arguments, from web:config or from an earlier page blocks later page titles, and
                // super is then not called.
                if (TextUtils.isEmpty(CommonWebFragment.this.title)) {
                    CommonWebFragment.this.title = title;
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

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Ending the spinner here stops it for a failed load as well.
                mRefreshView.setRefreshing(false);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            	// Each URL the client intercepts is scanned for tracking ids before the base class
            	// decides how to load it.
            	scanUrlParams(url, BRAND_ID, WAP_ID);
            	return super.shouldOverrideUrlLoading(webview, url);
            }
        };
        cordovaWebView.setWebViewClient(webClient);

        try {
            titleBar = mRootView.findViewById(R.id.titlebar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (titleBar != null) {
            // Tapping the title bar sends "web:webtoTop" to the page; a failure is only logged.
            titleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        mJsCallBack.callJs("web:webtoTop");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    protected void initData() {
        // 初始化WebView
        initWeb();
    }

    /**
     * 初始化WebView
     */
    private void initWeb() {
        refreshPage();
    }

    private void refreshPage() {
        cordovaWebView.clearView();
        cordovaWebView.loadUrl(url);
    }

    @Override
    public void onRefresh() {
        if (mJsRefresh) {
            mJsCallBack.callJs("web:refresh");
            // No completion signal from the page is handled here, so the spinner is stopped after
            // a fixed 2000 ms on the thread that called onRefresh.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshView.setRefreshing(false);
                }
            }, 2000);
        } else {
            refreshPage();
        }

    }

    public void setRouterCallBack(RouterWebChromeClient.RouterCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public BaseJsResponse<?> jsCall(WebView webView, String url, String message, final JsCallMessage callback) {
        BaseJsResponse<?> response = null;
        if (mCallBack != null) {
            response = mCallBack.jsCall(webView, url, message, callback);
        }
        if (callback.eventName.equals("web:config")) {
            // If the message does not parse, config is null and nothing changes.
            final CordovaWebView.WebConfig config = JsonUtils.parseJson2Obj(callback.message, CordovaWebView.WebConfig.class);
            if (config != null) {
                if (config.title != null) {
                    // Setting title here also stops later onReceivedTitle calls from replacing it.
                    title = config.title;
                    mTitleView.setText(title);
                }
                if (config.rightItem != null) {
                    AQuery aQuery = new AQuery(getActivity());
                    // AQuery loads the icon into the button. A click then sends the config's
                    // notify_event back to the page.
                    aQuery.id(rightBtn).image(config.rightItem.icon);
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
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
        // Pause and resume are passed on to the web view so it follows the fragment lifecycle.
        cordovaWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cordovaWebView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view may not exist if onCreateView never ran, hence the null check.
        if (cordovaWebView != null) {
            cordovaWebView.removeAllViews();
            cordovaWebView.destroy();
        }
    }
    

    public void scanUrlParams(String url, String...target) {
    	List<String> targetParams = Arrays.asList(target);
    	if (url != null) {
    		Pattern p = Pattern.compile(PATTERN);
    		Matcher m = p.matcher(url.trim());
    		HashMap<String, String> map = null;
    		while (m.find()) {
    			if (targetParams.contains(m.group(2))) {
    				if (map == null) {
    					map = new HashMap<String, String>();
    				}
    				map.put(m.group(2), m.group(3));
    			}
    		}
    		if (map != null && map.size() > 0) {
    			String wap_id = map.get(WAP_ID);
    	        CpPage page_active_url_special = new CpPage("page_weipintuan_url_special", true);
    			CpPage.property(page_active_url_special, wap_id);
    		}
    	}
    }

    public CordovaWebView getCordovaWebView() {
        return this.cordovaWebView;
    }
}
