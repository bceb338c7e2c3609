package com.synerel.sdk.statistics;

import com.synerel.sdk.statistics.param.PushParam;

/**
 * Reports that a push message was opened, with its URL.
 */
public class CpPush {

	public static void trig(String push_url) {
		PushParam param = new PushParam();
		param.push_url = push_url;
		Statistics.getInstance().Record(param);
	}
}
