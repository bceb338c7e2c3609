/*
 * Holds the goods, price and activity ids for a goods detail view, as strings that stay null until
 * set.
 */
package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CommodityDetailProperty {
	// 商品id
	public String goods_id;
	//价格id
	public String price_id;
	//活动id
	public String pms_id;

	public CommodityDetailProperty() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
