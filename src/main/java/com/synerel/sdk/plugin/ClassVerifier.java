/*
 * Holds the static PREVENT_VERIFY switch, false by default, that constructors check.
 */
package com.synerel.sdk.plugin;

public class ClassVerifier {

	public static boolean PREVENT_VERIFY = false;

	public ClassVerifier() {
		if (PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

}
