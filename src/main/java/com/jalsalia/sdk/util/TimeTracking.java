package com.jalsalia.sdk.util;

/**
 * Measures how long a named stage takes (e.g. start-up until the home page is shown) and logs it.
 */
public class TimeTracking {

	private static long startTime;

	public static void start(String name) {
		startTime = System.currentTimeMillis();
		MyLog.debug(TimeTracking.class, name + " start");
	}

	public static void end(String name) {
		MyLog.debug(TimeTracking.class, name + " cost: " + (System.currentTimeMillis() - startTime) + " ms");
	}
}
