/*
 * Holds the ids of a tapped tab; tab1_id carries the four listed codes as a string.
 */
package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class TabPropety {
	public String tab_id;
	//（1:分类，2:购物车，3:订单，4:我）
	public String tab1_id;

	public TabPropety() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
