/*
 * Static wrappers over android.util.Log at debug, info and error levels. Calls without a tag use
 * FWLog's fixed tag. Every message goes through String.valueOf, so a null message is logged as the
 * text "null" and is never passed to Log as null.
 */
package com.synerel.sdk.base.utils;

import android.util.Log;

/**
 * The SDK's framework log, under the tag "FWLog".
 */
public class FWLog {

	private static final String TAG = "FWLog";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg, Throwable tr) {
		Log.d(tag, String.valueOf(msg), tr);
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
