/*
 * Captures the generic type Map<String, ProductFlavors.Flavor> as a Gson TypeToken, so that
 * ProductFlavors.getFavor can parse favors.json into flavors keyed by string.
 */
package com.jalsalia.vshhc.base.utils;

import com.google.gson.reflect.TypeToken;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.Map;

final class FlavorMapType extends TypeToken<Map<String, ProductFlavors.Flavor>>{
	FlavorMapType() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
