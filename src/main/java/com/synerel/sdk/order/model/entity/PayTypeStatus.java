package com.synerel.sdk.order.model.entity;

import com.synerel.sdk.base.utils.NumberUtils;

/**
 * 订单支付方式，key为服务端的支付方式编号（order.payType）
 */
public enum PayTypeStatus {
	/** 8 货到付款 */
	PAY_ON_DELIVERY_SATATUS("8","货到付款"),
	/** -2 卡支付 */
	PAY_CARD("-2","卡支付");

	private String key;
	private String value;

	PayTypeStatus(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	/** payType是否为该支付方式 */
	public boolean is(String payType) {
		return key.equals(payType);
	}

	/** 订单是否只用了钱包余额支付：余额不小于实付金额 */
	public static boolean onlyUsePurse(Order order) {
		return order.isUsePurse() && NumberUtils.getDouble(order.amounts.surplus) >= NumberUtils.getDouble(order.amounts.payTotal);
	}

	/** 页面上显示的支付方式名称 */
	public static String getDisplayPayType(Order order) {
		return order.payTypeName;
	}
}
