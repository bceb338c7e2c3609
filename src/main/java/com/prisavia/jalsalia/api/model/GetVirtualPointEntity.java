/*
 * Bean that holds an order number and a point value, both as strings, each null until its setter
 * is called.
 */
package com.prisavia.jalsalia.api.model;

public class GetVirtualPointEntity {
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public String getPoint() {
		return point;
	}

	private String orderSn;
	private String point;
}
