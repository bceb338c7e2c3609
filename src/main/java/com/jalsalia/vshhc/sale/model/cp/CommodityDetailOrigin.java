package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 商品详情来源
 */
public class CommodityDetailOrigin {
	/**
	 * origin_id takes the 1-8 codes listed below it and stays 0 until assigned.
	 */
	public int origin_id;
/*	1: 猜你喜欢
	2: 猜你喜欢下面的外链广告位
	3: 浏览列表
	4: 购物车
	5: 点弹窗详情进入
	6: 收藏夹
	7: 进入商详图等
	8: 进入app 外链*/
	public String goods_rank;//值填grade3

	public CommodityDetailOrigin() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
