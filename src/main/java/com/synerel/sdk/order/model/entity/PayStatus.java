package com.synerel.sdk.order.model.entity;

/**
 * 订单支付状态
 */
public enum PayStatus {
	/** 1 已支付 */
	PAID_STATUS("1","已支付");

	private String key;
	private String value;

	PayStatus(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}
}
