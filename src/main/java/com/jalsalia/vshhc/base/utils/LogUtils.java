/*
 * Thin wrappers over android.util.Log: debug(msg) and verbose use the fixed TAG, debug(tag, msg)
 * takes its own, and error is not gated by BuildConfig.DEBUG.
 */
package com.jalsalia.vshhc.base.utils;

import android.util.Log;

import com.jalsalia.vshhc.BuildConfig;

/**
 * 日志输出，debug和verbose只在DEBUG包中输出.
 */
public class LogUtils {

    private static final String TAG = "huahaicang_android";

    public static void debug(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void verbose(String msg) {
        if (BuildConfig.DEBUG) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
