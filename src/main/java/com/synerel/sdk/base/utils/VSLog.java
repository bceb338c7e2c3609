/*
 * Static wrappers over android.util.Log at debug, info, warn and error levels, using the fixed
 * VSLog tag unless one is passed. String.valueOf turns a null message into the text "null".
 */
package com.synerel.sdk.base.utils;

import android.util.Log;

/**
 * The SDK modules' log, under the tag "VSLog".
 */
public class VSLog {

	private static final String TAG = "VSLog";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
