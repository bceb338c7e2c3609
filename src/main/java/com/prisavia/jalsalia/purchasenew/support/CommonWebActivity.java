/*
 * Hosts a CommonWebFragment that loads the page named by the intent extras "url", "title" and
 * optional "router_url", and records a CpPage visit. onCreate runs initCP, initView, initListener
 * and initData in that order; the last two are empty hooks a subclass can fill. After recreation
 * the fragment already restored by the FragmentManager is reused, otherwise a new one is built.
 * The back key first walks the web view's history and finishes the activity only when there is
 * none.
 */
package com.prisavia.jalsalia.purchasenew.support;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.view.widget.FloatCart;
import com.jalsalia.sdk.viplog.CpPage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Web用Activity
 */

public class CommonWebActivity extends BaseActivity {
	
	public static final String ACT_ID = "act_id";
	public static final String ZONE_ID = "zone_id";
	/**
	 * When this extra is false or absent, the floating cart is hidden.
	 */
	public static final String NEED_POP = "needpop";
	/**
	 * Fragment
	 */
	protected CommonWebFragment fragments;

	protected FloatCart mFloatCart;
 
    private CpPage page_active_url_special;
    
    protected String title;
	
	protected String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_activity_cordova);
		initCP();
		initView(savedInstanceState);
		initListener();
		initData(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CpPage.property(page_active_url_special, url);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(page_active_url_special);
    }

	protected void initCP() {
		page_active_url_special = new CpPage("page_weipintuan_url_special", true);
		int origin_id = 2;
		int act_id = getIntent().getIntExtra(ACT_ID, 0);
		String zone_id = getIntent().getStringExtra(ZONE_ID);
		// zone_id is inserted unquoted. For example, act_id 7 and zone_id "12" give
		// {"origin_id":2,"ad_id":7,"ad_place_id":12}, and a missing zone_id gives the text null.
		String property = "{\"origin_id\":" + origin_id + ",\"ad_id\":" + act_id + ",\"ad_place_id\":" + zone_id + "}";
		CpPage.origin(page_active_url_special, property);
	}

	protected void initView(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			getIntentData(intent);
			// pageUrl keeps the URL without the route fragment because CommonWebFragment appends
			// the route itself. Only the activity's url field, used for tracking in onResume, gets
			// it here.
			String pageUrl = url;
			String routerUrl = intent.getExtras().getString("router_url");
			if (routerUrl != null) {
				String route = "route=" + routerUrl;
				try {
					// For example, router_url "a/b" becomes "route=a/b", encoded as
					// "route%3Da%2Fb", so url ends with "#route%3Da%2Fb".
					url += "#" + URLEncoder.encode(route + "", "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// After recreation the restored fragment is reused, so a second copy is not added to
			// the container.
			if (savedInstanceState != null) {
				fragments = (CommonWebFragment) getSupportFragmentManager().findFragmentById(R.id.cordova_content);
			}
			if (fragments == null) {
				fragments = CommonWebFragment.newInstance(pageUrl,title,routerUrl);
			}
			if (!isFinishing()) {
				try {
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					if (!fragments.isAdded()) {
						ft.add(R.id.cordova_content, fragments);
					}
					ft.show(fragments);
					ft.commit();
				} catch (Exception e) {
					e.printStackTrace();
					// A failed transaction returns before the floating cart is looked up.
					return;
				}
				mFloatCart = (FloatCart) findViewById(R.id.layout_float_cart);
				if(!intent.getBooleanExtra(NEED_POP, false)){
					mFloatCart.setVisibility(View.GONE);
				}
			}
		}
	}

	protected void getIntentData(Intent intent) {
		url = intent.getExtras().getString("url");
		title = intent.getExtras().getString("title");
	}

	protected void initListener() {
		
	}

	protected void initData(Bundle savedInstanceState) {
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try{
				// Any exception is only logged, and the back key is still consumed by returning
				// true.
				if(fragments != null && fragments.getCordovaWebView().canGoBack()){
					fragments.getCordovaWebView().goBack();
				}else{
					finish();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public Object onConnection(int task,Object...params) throws Exception {
		return null;

	}

	public CommonWebFragment getFragments(){
		return fragments;
	}
	

}
