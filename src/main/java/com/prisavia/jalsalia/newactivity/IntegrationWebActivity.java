/*
 * Runs a web page inside the activity's WebView and routes every link through a URL interceptor.
 * Each link is first rewritten with Utils.dealUrlAddUserName and then checked by the interceptor.
 * A recognised result opens the coupon screen, opens the login screen or loads another URL in the
 * same view. A link the interceptor does not recognise is loaded directly. Returning from the
 * login screen with result code 10 reloads the current page.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.NewGiftsActivity;
import com.prisavia.jalsalia.logic.CompositeUrlOverrideInterceptor;
import com.prisavia.jalsalia.logic.GotoFavourablesUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoLoginUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoOutWebviewUrlOverrideResult;
import com.prisavia.jalsalia.logic.UrlOverrideInterceptor;
import com.prisavia.jalsalia.logic.UrlOverrideResult;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.util.MyLog;

public class IntegrationWebActivity extends SimpleWebActivity {

	/**
	 * Null until init runs. After that it is shared by the link client and handleGotoResult's
	 * caller.
	 */
	private UrlOverrideInterceptor urlOverrideInterceptor;

	/**
	 * Installed on web in init. Only this client ever calls the interceptor, so the interceptor is
	 * always set before it is used.
	 */
	private Link2IntentClient linkClient;

	/**
	 * Each call builds a fresh interceptor and client and installs the client on web.
	 */
	private void init() {
		urlOverrideInterceptor = new CompositeUrlOverrideInterceptor();
		linkClient = new Link2IntentClient();
		web.setWebViewClient(linkClient);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }

	@Override
    protected void onStart() {
	    super.onStart();
    }

	@Override
    public String wrapWapUrl(String url) {
		// init runs on every wrapWapUrl call, so the link client is only in place once some URL
		// has been wrapped.
		init();
	    return Utils.wrapWapUrl(this, url);
    }

	@Override
    public void onClick(View v) {
	    switch (v.getId()) {
		case R.id.btn_back:
			// Steps back through the page history first and closes the screen only when there is
			// nothing to go back to.
			if (web.canGoBack()) {
				web.goBack();
			} else {
				finish();
			}
			break;
		}
    }
	
	/**
	 * A null result, or one of a type not checked here, does nothing.
	 */
	private void handleGotoResult(UrlOverrideResult urlOverrideResult) {
		if (urlOverrideResult != null) {
			if (urlOverrideResult instanceof GotoFavourablesUrlOverrideResult) {
				// 打开优惠券
				Intent intent = new Intent();
				intent.setClass(this, NewGiftsActivity.class);
				intent.putExtra("type", "form_coupon");
		        startActivity(intent);
			} else if (urlOverrideResult instanceof GotoLoginUrlOverrideResult) {
				// 登录页
				if (!PreferencesUtils.isLogin(this)) {
					Intent intent = new Intent();
					intent.setClass(this, LoginAndRegisterActivity.class);
					intent.putExtra("type", 111);
					// Request code 1 and type 111 (TYPE_LOGIN) open the login tab. If the user is
					// already logged in, nothing happens.
					startActivityForResult(intent, 1);
				}
			} else if (urlOverrideResult instanceof GotoOutWebviewUrlOverrideResult) {
                
                GotoOutWebviewUrlOverrideResult gotoMenuItemUrlOverrideResult = (GotoOutWebviewUrlOverrideResult) urlOverrideResult;
                
                String gotoMenuItemUrlOverrideResultUrl = gotoMenuItemUrlOverrideResult.getUrl();
                
                if(!gotoMenuItemUrlOverrideResultUrl.contains("source") && !gotoMenuItemUrlOverrideResultUrl.contains("client")){
                    gotoMenuItemUrlOverrideResult.setUrl(Utils.wrapWapUrl(this, gotoMenuItemUrlOverrideResultUrl));
                }
                // The rewritten URL is stored back into the result before loading, so the result
                // object holds what was actually loaded.
                web.loadUrl(gotoMenuItemUrlOverrideResult.getUrl());
			}
		}
	}

	/**
	 * Reloads through loadUrl rather than WebView.reload.
	 */
	public void reloadUrl() {
		loadUrl(web.getUrl());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 10 is acted on, whatever the request code. Any other result leaves the
		// page as it is.
		switch (resultCode) {
		case 10:
			reloadUrl();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back: go back in the page history, or close when there is none; the key is
		// consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (web.canGoBack())
		      web.goBack();
			else
			  finish();
		    handled = true;
		} else {
		   handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Always returns true, so the WebView never follows a link by itself. Either the intercepted
	 * result is handled or the rewritten URL is loaded explicitly.
	 */
	private class Link2IntentClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            
            // Later steps use the rewritten URL, not the one the page asked for.
            String newUrl=  Utils.dealUrlAddUserName(IntegrationWebActivity.this, url);
			
            MyLog.error(getClass(), "url:" + newUrl);
            
			UrlOverrideResult urlOverrideResult = urlOverrideInterceptor.onInterceptor(newUrl);
            
			if (urlOverrideResult != null) {
				handleGotoResult(urlOverrideResult);
			} else {
              view.loadUrl(newUrl);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
