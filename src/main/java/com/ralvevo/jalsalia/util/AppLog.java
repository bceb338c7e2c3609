package com.ralvevo.jalsalia.util;

import com.jalsalia.sdk.util.MyLog;

/**
 * Prints a message under a tag (debug log).
 */
public class AppLog {

	public static void print(String tag, String msg) {
		MyLog.debug(tag, msg);
	}
}
