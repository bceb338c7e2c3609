/*
 * Packages a push URL as a PushParam and hands it to DataStrategy for caching.
 */
package com.jalsalia.sdk.push;

import com.jalsalia.sdk.viplog.mechanism.DataStrategy;

public class CpPush {
	private String push_url;

	public static void trig(String push_url) {
		PushParam param = new PushParam();
		param.push_url = push_url;
		// Silently dropped when no strategy has been set.
		DataStrategy.Record(param);
	}

	private PushParam build() {
		PushParam param = new PushParam();
		param.push_url = push_url;
		return param;
	}


}
