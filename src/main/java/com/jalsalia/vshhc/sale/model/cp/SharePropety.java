package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 分享开始操作
 */
public class SharePropety {
	public String page_origin;/*HomePageController-最近，order/CartDetailActivity-购物车页，CheckoutActivityFour-订单页，
	CommodityDetailActivityFinal -详情页，TopicActivity-分会场*/
	public String share_platform_id;/*1-朋友圈	2-微信	3-微博	4-QQ	5-enter	6-alipay friends	7-alipay msg*/

	/**
	 * page_origin takes one of the listed screen names; share_platform_id takes codes 1-7 as text.
	 */
	public SharePropety() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
