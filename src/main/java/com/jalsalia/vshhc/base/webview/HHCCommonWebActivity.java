/*
 * Shows a web page in a CommonWebFragment-based screen hosted in android.R.id.content. The static
 * starters put url and title extras on an intent, and the four-argument one also records the
 * refresh flag in a static field. initView reuses a fragment restored after recreation, or builds
 * an HHCCommonWebFragment from the intent, adding an encoded route to the URL when a router_url
 * extra is present. The back button walks the web history before it closes the screen, and
 * activity results are forwarded to the fragment.
 */
package com.jalsalia.vshhc.base.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.ui.CommonWebFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HHCCommonWebActivity extends CommonWebActivity {
    /**
     * Shared by every instance: only the four-argument starter sets it, so a launch through the
     * three-argument starter reuses the last value stored, or true if none was.
     */
    private static boolean mCanRefresh = true;

    public static void startCommonWebActivity(Context context, String url, String title) {
        Intent mIntent = new Intent(context, HHCCommonWebActivity.class);
        if (!(context instanceof Activity)) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // when start
            // activity ,
            // set a new
            // task
        }
        mIntent.putExtra("url", url);
        mIntent.putExtra("title", title);
        context.startActivity(mIntent);
    }

    public static void startCommonWebActivity(Context context, String url, String title, boolean can_refresh) {
        Intent mIntent = new Intent(context, HHCCommonWebActivity.class);
        if (!(context instanceof Activity)) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // when start
            // activity ,
            // set a new
            // task
        }

        // Stored statically because initView passes this field, not the intent extra, to the
        // fragment.
        mCanRefresh = can_refresh;

        mIntent.putExtra("url", url);
        mIntent.putExtra("title", title);
        mIntent.putExtra(CommonWebFragment.HTML_CAN_REFRESH, can_refresh);
        context.startActivity(mIntent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the fragment, so returning
        // here keeps a second one from being added.
        if (savedInstanceState != null) {
            fragments = (CommonWebFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (fragments != null) {
                return;
            }
        }
        Intent mIntent = getIntent();
        if (mIntent.getExtras() != null) {
            getIntentData(mIntent);
            String router = mIntent.getExtras().getString("router_url");
            if (null != router) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("route=");
                buffer.append(router);
                try {
                    // For router "a/b" the buffer holds "route=a/b", which encodes to
                    // "route%3Da%2Fb", so the URL gains "#route%3Da%2Fb".
                    url += "#" + URLEncoder.encode(String.valueOf(buffer), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform supports, so this path is not
                    // expected; if taken, the URL stays without the route.
                    e.printStackTrace();
                }
            }
            fragments = HHCCommonWebFragment.newInstance(url,title,router,null, mCanRefresh);

            FragmentTransaction mFragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.add(android.R.id.content, fragments);
            mFragmentTransaction.show(fragments);
            mFragmentTransaction.commit();
        }
    }

    @Override
    public void onLeftClicked() {
        // Any exception, including one from a missing fragment, is printed and swallowed, so the
        // button then does nothing.
        try {
            if (fragments.getCordovaWebView().canGoBack()) {
                fragments.getCordovaWebView().goBack();
                return;
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragments.onActivityResult(requestCode, resultCode, data);
    }
}
