package com.jalsalia.sdk.util;

import android.util.Log;

/**
 * Log helper of the SDK: the tag is the class's simple name (or the given text), and debug and
 * info lines are written only while SdkConfig is in debug mode.
 */
public class MyLog {

	private static String tag(Object clazz) {
		if (clazz instanceof Class) {
			return ((Class<?>) clazz).getSimpleName();
		}
		return String.valueOf(clazz);
	}

	public static void debug(Object clazz, String msg) {
		if (SdkConfig.self().isDebug()) {
			Log.d(tag(clazz), String.valueOf(msg));
		}
	}

	public static void info(Object clazz, String msg) {
		if (SdkConfig.self().isDebug()) {
			Log.i(tag(clazz), String.valueOf(msg));
		}
	}

	/**
	 * An info line under the common tag (the older client's MyLog.i).
	 */
	public static void i(String msg) {
		info("MyLog", msg);
	}

	public static void error(Object clazz, String msg) {
		Log.e(tag(clazz), String.valueOf(msg));
	}

	public static void error(Object clazz, String msg, Throwable e) {
		Log.e(tag(clazz), String.valueOf(msg), e);
	}

}
