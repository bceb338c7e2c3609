/*
 * Saves and reads the installed web-content version as a string under "html_version" in the
 * "sdkdata" shared preferences.
 */
package com.synerel.sdk.cordova.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cordova.CordovaWebConfig;

public class PerfersUtils {

    /**
     * Initialised when the class first loads, so the context from BaseApplication must already be
     * available by then.
     */
    private static final SharedPreferences mSharedPreferences = BaseApplication.getAppContext().getSharedPreferences("sdkdata", Context.MODE_APPEND);

    public static void setHtml5Version(String version) {
        String html5_version = "html_version";
        // commit writes synchronously on the calling thread.
        mSharedPreferences.edit().putString(html5_version, version).commit();

    }

    public static String getHtml5Version() {
        String html5_version = "html_version";
        // With nothing stored, API 15 and below get "0.1", while later versions get the bundled
        // version, which getHtmlPath then sees as equal to the bundled one.
        if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return mSharedPreferences.getString(html5_version, "0.1");
        } else {
            return mSharedPreferences.getString(html5_version, CordovaWebConfig.h5Version);
        }

    }


}
