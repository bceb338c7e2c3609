package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * 商品列表来源
 */
public class CommodityListOrigin implements Serializable {
	/**
	 * Keep this fixed so serialized instances stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public int origin_id;/*1-推荐列表直接进入,2-推荐列表上面的外链广告位, 3-浏览列表,  4-购物车再逛逛, 5-点弹窗详情进入,6-收藏夹进入,
	7-进入商详图等, 8-进入app 外链*/
	public String ad_place_id;//值填广告位的id
	public String ad_id; 
	/**
	 * frame_id codes go out as text.
	 */
	public String frame_id;// 1为大栏目 2为三级碎片版块 3为商品活动标签 4为刮珠

	public CommodityListOrigin() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
