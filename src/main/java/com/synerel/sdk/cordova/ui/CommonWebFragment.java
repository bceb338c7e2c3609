/*
 * A Fragment that builds its whole layout in code and hosts a CordovaWebView. Arguments are read
 * in onCreate before any view exists. onCreateView builds the views, then onViewCreated attaches
 * the chrome and view clients and loads the url, so those steps must run in that order. JS calls
 * go first to an optional outside RouterCallBack, whose answer is returned, before this class
 * looks at the event itself. Pause, resume and destroy are forwarded to the web view, and activity
 * results to the chrome client.
 */
package com.synerel.sdk.cordova.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * Js WebView容器Fragment: a title row (back and title), a load progress bar, and the web page
 * under pull-to-refresh. The page's JS calls come to jsCall; web:config sets the title.
 */
public class CommonWebFragment extends Fragment implements RouterWebChromeClient.RouterCallBack,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Keys of the arguments Bundle that buildArguments writes and onCreate reads.
     */
    public static final String PARM_URL = "url";
    public static final String PARM_ROUTERURL = "router_url";
    public static final String PARM_TITLE = "title";
    /** Whether pull-to-refresh is on (an argument and an intent extra). */
    public static final String HTML_CAN_REFRESH = "html_can_refresh";

    /**
     * Created in onCreateView; null before then.
     */
    protected CordovaWebView cordovaWebView;
    protected TextView mTitleView;
    protected ProgressBar web_progress;
    protected SwipeRefreshLayout mRefreshView;
    /**
     * Set in onViewCreated. The title-bar tap, onRefresh and sendClickType use it, so they need
     * the view to have been created.
     */
    protected RouterWebChromeClient mJsCallBack;

    /**
     * Taken from the arguments; title also changes when the page sends a web:config title.
     */
    protected String url;
    protected String title;
    protected String routerUrl;
    /**
     * Stays true when there are no arguments or the refresh key is absent.
     */
    protected boolean canRefresh = true;

    /**
     * Optional outside handler that jsCall consults first.
     */
    private RouterWebChromeClient.RouterCallBack mCallBack;
    /** Set by the page: pull-to-refresh is sent to JS as web:refresh instead of reloading. */
    private boolean mJsRefresh;

    public static CommonWebFragment newInstance(String url, String title, String routerUrl, boolean refresh) {
        CommonWebFragment f = new CommonWebFragment();
        // Passing values through setArguments lets the system recreate the fragment with the same
        // values.
        f.setArguments(buildArguments(url, title, routerUrl, refresh));
        return f;
    }

    protected static Bundle buildArguments(String url, String title, String routerUrl, boolean refresh) {
        Bundle args = new Bundle();
        args.putString(PARM_URL, url);
        args.putString(PARM_TITLE, title);
        args.putString(PARM_ROUTERURL, routerUrl);
        args.putBoolean(HTML_CAN_REFRESH, refresh);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(PARM_URL);
            title = args.getString(PARM_TITLE);
            routerUrl = args.getString(PARM_ROUTERURL);
            canRefresh = args.getBoolean(HTML_CAN_REFRESH, true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 12 dp converted to pixels for this screen, e.g. 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(getActivity());
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(getActivity());
        back.setText("返回");
        back.setTextColor(Color.BLACK);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        titleBar.addView(back);
        mTitleView = new TextView(getActivity());
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setText(title == null ? "" : title);
        // Width 0 with weight 1 lets the title fill the row after the back button, centred in that
        // space.
        titleBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title bar sends web:webtoTop to the page.
                mJsCallBack.callJs("web:webtoTop");
            }
        });

        web_progress = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        // Progress from onProgressChanged runs 0 to 100, matching this maximum.
        web_progress.setMax(100);
        root.addView(web_progress);

        mRefreshView = new SwipeRefreshLayout(getActivity());
        cordovaWebView = new CordovaWebView(getActivity());
        mRefreshView.addView(cordovaWebView);
        // Height 0 with weight 1 gives the refresh layout, and the web view in it, all the height
        // left under the title row and the progress bar.
        root.addView(mRefreshView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here and not in onCreate because setRefreshAble does nothing while mRefreshView
        // is null.
        mRefreshView.setOnRefreshListener(this);
        setRefreshAble(canRefresh);
        // The anonymous subclass keeps the base client's behaviour and passes this fragment as its
        // RouterCallBack, so the page's JS calls reach jsCall.
        mJsCallBack = new RouterWebChromeClient(cordovaWebView, this, getActivity()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and any pull-to-refresh spinner stops.
                if (newProgress < 100) {
                    web_progress.setVisibility(View.VISIBLE);
                    web_progress.setProgress(newProgress);
                } else {
                    web_progress.setVisibility(View.GONE);
                    mRefreshView.setRefreshing(false);
                }
                // The base handler runs for every progress value, after the bar is updated.
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when none was given.
                if (TextUtils.isEmpty(CommonWebFragment.this.title)) {
                    mTitleView.setText(pageTitle == null ? "" : pageTitle);
                    // When a title was given, the base onReceivedTitle is skipped as well.
                    super.onReceivedTitle(view, pageTitle);
                }
            }
        };
        cordovaWebView.setWebChromeClient(mJsCallBack);
        cordovaWebView.setWebViewClient(new RouterWebViewClient(getActivity()) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // After the base error handling, the pull-to-refresh spinner is stopped.
                super.onReceivedError(view, errorCode, description, failingUrl);
                mRefreshView.setRefreshing(false);
            }
        });
        // The first load starts only after both clients are attached, so its progress and title
        // are seen.
        refreshPage();
    }

    public void setRefreshAble(boolean refresh) {
        if (mRefreshView != null) {
            // Disabling the SwipeRefreshLayout turns off the pull gesture. Calls made before
            // onCreateView are dropped and do not change canRefresh.
            mRefreshView.setEnabled(refresh);
        }
    }

    public void setJsRefresh(boolean jsRefresh) {
        // Only sets the flag; it takes effect on the next pull.
        this.mJsRefresh = jsRefresh;
    }

    protected void refreshPage() {
        // Always loads the url from the arguments, not the page the user may have moved on to.
        cordovaWebView.loadUrl(url);
    }

    @Override
    public void onRefresh() {
        // When the page handles refresh, the event goes to JS and the spinner stops after 2 s.
        if (mJsRefresh) {
            mJsCallBack.callJs("web:refresh");
            // new Handler() binds to the calling thread's looper, here the main thread that
            // delivers onRefresh.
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
    public BaseJsResponse<?> jsCall(WebView webView, String url, String message, JsCallMessage callback) {
        BaseJsResponse<?> response = null;
        if (mCallBack != null) {
            // The outside handler's response is what this method returns; without a handler the
            // result is null, even for web:config.
            response = mCallBack.jsCall(webView, url, message, callback);
        }
        // web:config: a non-null title replaces the header text.
        if ("web:config".equals(callback.eventName)) {
            // The event's message is parsed as WebConfig JSON; text that does not parse gives null
            // and changes nothing.
            CordovaWebView.WebConfig config = JsonUtils.parseJson2Obj(callback.message, CordovaWebView.WebConfig.class);
            if (config != null && config.title != null) {
                // A stored title also stops later onReceivedTitle calls from replacing it, since
                // that path needs an empty title.
                title = config.title;
                mTitleView.setText(title);
            }
        }
        return response;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mJsCallBack != null) {
            // Before onViewCreated mJsCallBack is null, and the result is not passed on.
            mJsCallBack.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web view along with the fragment; onResume resumes it.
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
        if (cordovaWebView != null) {
            // Child views are removed before destroy. The null check covers a fragment destroyed
            // before its view was ever created.
            cordovaWebView.removeAllViews();
            cordovaWebView.destroy();
        }
    }

    /**
     * Tells the page which share channel was picked; json is the serialized response.
     */
    public void sendClickType(String json) {
        // The string goes to callJs as is, the same call that sends web:refresh and web:webtoTop.
        mJsCallBack.callJs(json);
    }

    public CordovaWebView getCordovaWebView() {
        // Null until onCreateView has run.
        return cordovaWebView;
    }
}
