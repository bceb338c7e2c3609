/*
 * Shows one CommonWebFragment over the activity's content view, built from the launching intent's
 * "url", "title", refresh flag and optional "router_url" extras. When the activity is recreated,
 * the fragment is taken back from the saved-state bundle under a fixed key instead of being built
 * again. onSaveInstanceState stores it there while it is attached. The back key moves back through
 * the fragment's CordovaWebView history and finishes the activity only when there is no page left
 * to go back to. Activity results are passed on to the fragment.
 */
package com.synerel.sdk.cordova.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.synerel.sdk.customui.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonWebActivity extends BaseActivity {

    private static final String FRAGMENT_SAVED_INSTENCE_KEY = "fragment_saved_instence_key";

    protected CommonWebFragment fragments;

    protected String url;
    protected String title;
    protected boolean refresh = true;

    @Override
    protected int provideLayoutResId() {
        // Returns 0 because the fragment is attached to android.R.id.content in initView rather
        // than to a layout of this activity.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fragments = (CommonWebFragment) getSupportFragmentManager().getFragment(
                    savedInstanceState, FRAGMENT_SAVED_INSTENCE_KEY);
            // Returning early here keeps a second fragment from being added on top of the one the
            // fragment manager restored.
            if (fragments != null) {
                return;
            }
        }
        Intent intent = getIntent();
        // With no extras, no fragment is added and fragments stays null.
        if (intent.getExtras() != null) {
            getIntentData(intent);
            String routerUrl = intent.getExtras().getString("router_url");
            if(routerUrl!=null){
                String nativeUrl="route="+routerUrl;
                try {
                    url = url +"#"+ URLEncoder.encode(String.valueOf(nativeUrl),"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            fragments = CommonWebFragment.newInstance(url, title, routerUrl, refresh);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, fragments);
            ft.show(fragments);
            ft.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fragments != null && fragments.isAdded()) {
            getSupportFragmentManager().putFragment(outState, FRAGMENT_SAVED_INSTENCE_KEY,
                    fragments);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected void getIntentData(Intent intent) {
        url = intent.getExtras().getString("url");
        title = intent.getExtras().getString("title");
        // The refresh flag defaults to true when the launching intent does not set it.
        refresh = intent.getBooleanExtra(CommonWebFragment.HTML_CAN_REFRESH, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Any exception thrown while reaching the web view is printed, and the back key is
                // still reported as handled.
                CordovaWebView webView = fragments.getCordovaWebView();
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public CommonWebFragment getFragments() {
        return fragments;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragments.onActivityResult(requestCode, resultCode, data);
    }
}
