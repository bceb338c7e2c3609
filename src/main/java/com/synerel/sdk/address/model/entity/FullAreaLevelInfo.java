/*
 * Holds an area detail record together with the root of a chain of area items; the class holds
 * data only and has no behavior.
 */
package com.synerel.sdk.address.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * @ClassName FullAreaLevelInfo
 */

public class FullAreaLevelInfo {

	public AreaLevelDetailInfo info;
	public AreaLevelItem root;

	public FullAreaLevelInfo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

}
