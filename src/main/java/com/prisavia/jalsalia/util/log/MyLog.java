package com.prisavia.jalsalia.util.log;

import android.util.Log;

/**
 * The SDK's log helper (debug, info, error by class) with e(msg) for untagged errors.
 */
public class MyLog extends com.jalsalia.sdk.util.MyLog {

	public static void e(String msg) {
		Log.e("MyLog", String.valueOf(msg));
	}
}
