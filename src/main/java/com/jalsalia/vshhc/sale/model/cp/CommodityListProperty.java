/*
 * Carries only the price id of a goods list tracking event; it stays null until a caller assigns
 * it.
 */
package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CommodityListProperty {
	//价格id
	public String price_id;

	public CommodityListProperty() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
