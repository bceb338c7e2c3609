/*
 * Group-buy data attached to an order: ids, a share id, a detail link, a group-order flag, a
 * status code and the number of people still needed. The constants give the status values 2, 3 and
 * 4 for the in-progress, succeeded and failed states.
 */
package com.synerel.sdk.address.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Group
 * 拼团信息
 */

public class Group {
	public String grouponId;
	public String grouponDetailLink;
	public String shareId;
	public boolean isGroupOrder;
	public int groupBuyStatus;

	/**
	 * 待参团人数
	 */
	public int amountIntoGroup;

	/**
	 * 拼团状态-进行中
	 */
	public static final int GROUP_ORDER_STATUS_ING = 2;

	/**
	 * 拼团状态-完成成功
	 */
	public static final int GROUP_ORDER_STATUS_SUCESS = 3;

	/**
	 * 拼团状态-完成失败
	 */
	public static final int GROUP_ORDER_STATUS_FAIL = 4;

	public Group() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
