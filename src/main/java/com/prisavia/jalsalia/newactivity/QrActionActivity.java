/*
 * Receives VIEW intents carrying a URI, routes them, and finishes itself on every path. If
 * Utils.isRunning reports the app is already running, the URI string goes straight to
 * SupportAdvertUtils.handleQrActionUrl. If that handling returns false, or the app was not
 * running, NewVipProductsActivity is started instead. A missing URI or any other action simply
 * finishes.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.purchasenew.support.SupportAdvertUtils;
import com.prisavia.jalsalia.util.Utils;

public class QrActionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();

            if (uri == null) { finish(); return; }

            boolean isRunningApp = Utils.isRunning(this, QrActionActivity.class.getName());

            // On a running app the URI is handled in place; on a cold start it is handed to the
            // main page as an extra instead.
            if (isRunningApp) { //处于已运行的情况，直接跳转
                boolean handleSuc = SupportAdvertUtils.handleQrActionUrl(this, uri.toString(), "");

                if (!handleSuc) { //跳转失败，进入主页
                    launchByMain(null);
                }

            } else {
                launchByMain(uri.toString());
            }

        }

        finish();
    }

    /**
     * Starts NewVipProductsActivity with CLEAR_TOP and FROM_BROWSER set; schemeUrl is null after a
     * failed direct handling and the URI string on a cold start.
     */
    private void launchByMain(String schemeUrl) {
        Intent intent = new Intent(this, NewVipProductsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("FROM_BROWSER", true);
        intent.putExtra("SCHEME_OBJECT", schemeUrl);
        startActivity(intent);
    }

    @Override
    public Object onConnection(int action, Object... resideMenu) throws Exception {
        return null;
    }

    @Override
    public void onProcessData(int action, Object resultObj, Object... param) throws Exception {

    }

    @Override
    public void onException(int action, Exception e, Object... param) {

    }
}
