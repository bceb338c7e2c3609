/*
 * Holds one process-wide static flag, sRedirectHandlerSwitch, which starts false and stays so
 * until other code assigns it.
 */
package com.androidquery.util;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/** Global switch for the redirect handler. */
public class ApacheRedirectHandlerSwitch {
	public static boolean sRedirectHandlerSwitch = false;

	public ApacheRedirectHandlerSwitch() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
