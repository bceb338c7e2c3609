/*
 * Hosts a single ZdCommonWebFragment that shows a Cordova web page and reports the visit through a
 * CpPage statistics page. The page address, title and optional router route come from the
 * launching Intent and are handed to the fragment, which appends the route itself. initData builds
 * the CpPage; onStart then enters it and onResume attaches the url. Back presses walk the web
 * view's history before closing, and activity results are forwarded to the fragment.
 */
package com.prisavia.jalsalia.webview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.widget.FloatCart;
import com.synerel.sdk.statistics.CpPage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ZdCommonWebActivity extends BaseWrapperActivity{
	/**
	 * Intent extra keys: the first two feed the statistics origin in initCP, and NEED_POP decides
	 * whether the floating cart is shown.
	 */
	public static final String ACT_ID = "act_id";
	public static final String ZONE_ID = "zone_id";
	public static final String NEED_POP = "needpop";
	/**
	 * Unlike the address given to the fragment, this keeps the appended route, so onResume reports
	 * the full address.
	 */
	protected String url;
	protected String title;
	/**
	 * The one hosted fragment, created or recovered in initView; it stays null when the Intent has
	 * no extras.
	 */
	protected ZdCommonWebFragment fragments;
	protected FloatCart mFloatCart;
	private CpPage page_active_url_special;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_cordova;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Attaches the current url to the statistics page each time the activity returns to the
		// foreground.
		CpPage.property(page_active_url_special, url);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(page_active_url_special);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fragments != null) {
			// Results are passed on by hand so the fragment can forward them to its web view.
			fragments.onActivityResult(requestCode, resultCode, data);
		}
	}

    protected void initCP() {
        page_active_url_special = new CpPage("page_weipintuan_url_special", true);
        int origin_id = 2;
        String act_id = getIntent().getStringExtra(ACT_ID);
        String zone_id = getIntent().getStringExtra(ZONE_ID);
        // Built by string concatenation, so ids appear unquoted: act_id "12" and zone_id "3" give
        // {"origin_id":2,"ad_id":12,"ad_place_id":3}.
        String property = "{\"origin_id\":" + origin_id + ",\"ad_id\":" + act_id + ",\"ad_place_id\":" + zone_id + "}";
        CpPage.setOrigin(property, page_active_url_special);
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            getIntentData(intent);
            // The address before the route is appended; the fragment gets this one and adds the
            // route itself.
            String pageUrl = url;
            String routerUrl = intent.getExtras().getString("router_url");
            if (routerUrl != null) {
                String routeParmter = "route=" + routerUrl;
                try {
                    url = url + "#" + URLEncoder.encode(routeParmter + "", "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (savedInstanceState != null) {
                // After a restore, the fragment manager has already re-created the fragment in the
                // container, so reusing it avoids adding a second copy.
                fragments = (ZdCommonWebFragment) getSupportFragmentManager().findFragmentById(R.id.cordova_content);
            }
            if (fragments == null) {
                fragments = ZdCommonWebFragment.newInstance(pageUrl, title, routerUrl);
            }

            if (!isFinishing()) {
                try{
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // A recovered fragment is already attached, so it is only shown and not added
                    // again.
                    if (!fragments.isAdded()) {
                        ft.add(R.id.cordova_content, fragments);
                    }
                    ft.show(fragments);
                    ft.commit();
                }catch(Exception e){
                    e.printStackTrace();
                    // If the transaction fails, the cart lookup below is skipped.
                    return;
                }

                //加入购物车
                mFloatCart = (FloatCart) findViewById(R.id.layout_float_cart);

                // The cart stays in its layout state unless the launcher explicitly asks for it.
                if (intent.getBooleanExtra(NEED_POP, false))
                    mFloatCart.setVisibility(View.VISIBLE);
            }
        }
    }

	protected void getIntentData(Intent intent) {
		url = intent.getExtras().getString(ZdCommonWebFragment.PARM_URL);
		title = intent.getExtras().getString(ZdCommonWebFragment.PARM_TITLE);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initCP();
	}

	//webview返回键捕获
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean result = false;
        // Back is always reported as handled. Without a fragment the activity closes; any
        // exception is swallowed, and the activity then stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	try{
	        	if(fragments != null && fragments.getCordovaWebView().canGoBack()){
		        	fragments.getCordovaWebView().goBack();//goback()表示返回webView的上一页面
	        	} else{
	        		finish();
	        	}
        	}catch(Exception e){
        		e.printStackTrace();
        	}
           result = true;//设置为ture，以便返回键系统默认的处理跳掉
        }else{
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
	
	/**
	 * Gives other code access to the hosted fragment; returns null if initView never created one.
	 */
	public ZdCommonWebFragment getFragments() {
		return fragments;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
