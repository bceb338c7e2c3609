/*
 * Holds goods-click tracking values; the two strings carry ad position ids, and the int fields
 * stay 0 until set.
 */
package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ClickGoodsProperty {
	// 广告位id和1重复
	public String dianjishangpin1;
	// 广告位id和3重复
	public String dianjishangpin3;
	// 是否有打标,传促销标志
	public int cuxiaobiaozhi;
	// 日志发送4
	public int dianjishangpin;

	public ClickGoodsProperty() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
