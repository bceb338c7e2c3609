/*
 * Plain holder of add-to-cart tracking values that callers set directly through public fields,
 * with no checks.
 */
package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AddCartPropety {
	// 1：“首页”进入购物车 2：“商品详情”进入购物车 3：”底部购物车”进入购物车 4：”购物车“页面中再逛逛
	public int shangpinleixing;
	public String shangpinlaiyuan;
	// 商品id
	public String goods_id;
	public String now_time;
	public String cart_sequence_id;

	/**
	 * Only prints HackLoger.class when ClassVerifier.PREVENT_VERIFY is true, and leaves every
	 * field at its default.
	 */
	public AddCartPropety() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
