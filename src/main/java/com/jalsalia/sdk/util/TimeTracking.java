package com.jalsalia.sdk.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long a named stage takes (e.g. start-up until the home page is shown) and logs it.
 */
public class TimeTracking {

	private static long startTime;

	private static final Map<String, Long> startTimes = Collections.synchronizedMap(new HashMap<String, Long>());

	public static void start(String name) {
		startTime = System.currentTimeMillis();
		startTimes.put(name, startTime);
		MyLog.debug(TimeTracking.class, name + " start");
	}

	public static void end(String name) {
		Long begin = startTimes.remove(name);
		long from = begin != null ? begin : startTime;
		MyLog.debug(TimeTracking.class, name + " cost: " + (System.currentTimeMillis() - from) + " ms");
	}
}
