/*
 * Applies global AjaxCallback settings when constructed: installs an AQueryTransformer and sets
 * the request timeout to TIME_OUT milliseconds.
 */
package com.androidquery.util;

import com.androidquery.callback.AjaxCallback;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AQueryConfig {

	public static final int TIME_OUT = 15000; // 15s
	public static final int RETRY = 0;

	public AQueryConfig() {
		// HackLoger is referenced only when ClassVerifier.PREVENT_VERIFY is true, the same guard
		// used by the other constructors here.
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		config();
	}

	public void config() {
		AjaxCallback.setTransformer(new AQueryTransformer());

		AjaxCallback.setTimeout(TIME_OUT);

	}

}
