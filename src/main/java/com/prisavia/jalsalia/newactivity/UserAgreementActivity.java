/*
 * Shows a fixed agreement page in a WebView under a title bar with a back button. onCreate sets
 * the layout and title, configures the WebView and its client, then calls refreshPage. The client
 * hides the loading view when a page finishes and shows the fail view on error, using helpers
 * inherited from NewBaseExceptionActivity. That base class is given the error, loading and reload
 * views through the three init overrides.
 */
package com.prisavia.jalsalia.newactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;

public class UserAgreementActivity extends NewBaseExceptionActivity implements View.OnClickListener{
	private static final String TITLE = "正点购App用户协议";
	private WebView web_view;
	private View error;
	private View loading;
	private View btn_reload;
	/**
	 * Non-null, so onCreate always starts loading it.
	 */
	private String url = "http://static.example/commonStatic/app-service.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement_layout);
		initTileView(TITLE);
		web_view = (WebView)findViewById(R.id.webview);
		setWebViewDefault();
		error = findViewById(R.id.networkerror);
		btn_reload = findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(this);
		loading = findViewById(R.id.loading);
		// By this point the views returned by initFailView, initLoadingView and initRefreshBtnView
		// are assigned, and refreshPage starts with showLoading.
		if(!Utils.isNull(url)) refreshPage(url);
	}
	
	public void initTileView(String titleStr) {
		TextView txt_title = ((TextView) findViewById(R.id.title_view));
		if (txt_title != null) {
			txt_title.setText(titleStr);
		}
		// right_view and left_button are used without a null check; only the title view is
		// checked.
		findViewById(R.id.right_view).setVisibility(View.GONE);
		ImageView view = (ImageView) findViewById(R.id.left_button);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
	}
	
	public void refreshPage(String url){
		showLoading();
		web_view.clearView();
		web_view.loadUrl(url);
	}
	
	public void setWebViewDefault(){
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.getSettings().setSupportZoom(false);
		web_view.getSettings().setBuiltInZoomControls(false);
		// A cached copy is used whenever one exists, even if stale; the network is used only when
		// nothing is cached.
		web_view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		web_view.requestFocus();

		web_view.setWebViewClient(webViewClient);
	}
	
	private WebViewClient webViewClient = new WebViewClient() {  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        	// Keeps every link inside this WebView instead of handing it to another app.
        	view.loadUrl(url);
            return true;  
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	hideLoading();
            super.onPageFinished(view, url);
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode,
        		String description, String failingUrl) {
        	// The loading view is hidden before the fail view is shown, so the two never appear
        	// together after an error.
        	hideLoading();
        	showLoadFail();
        	super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        @Override
        public void onLoadResource(WebView view, String url) {
        	super.onLoadResource(view, url);
        }
    };
    
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}
	
	@Override
	protected View initFailView() {
		return error;
	}

	@Override
	protected View initLoadingView() {
		return loading;
	}

	@Override
	protected View initRefreshBtnView() {
		return btn_reload;
	}
	
	@Override
	public void onClick(View v) {
		// Only left_button is acted on here; clicks from any other id are ignored by this method.
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		default:
			break;
		}
	}
}
