/*
 * Holds the total, unpaid and unreceived order counts as plain ints, each 0 until assigned.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 我的订单 个人中心上的小角标，表示总单，待付款和待收货订单数量
 */
public class OrderCount {
	/**
	 * 总订单数
	 */
	public int allCount;
	
	/**
	 * 待付款订单数
	 */
	public int pendingPayCount;
	
	/**
	 * 待收货订单数
	 */
	public int shippingCount;

	public OrderCount() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
