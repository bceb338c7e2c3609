/*
 * Adds to Cordova a static launcher that opens HHCCommonWebActivity with url and title extras,
 * setting FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package com.jalsalia.vshhc.base.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cordova.Cordova;

public class HHCCordova extends Cordova {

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
}
