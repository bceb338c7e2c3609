/*
 * Empty entity that declares no fields or behavior beyond its no-argument constructor.
 */
package com.synerel.sdk.address.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AddToCard {

	public AddToCard() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
