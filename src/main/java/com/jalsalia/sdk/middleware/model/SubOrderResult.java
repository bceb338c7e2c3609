package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

public class SubOrderResult extends BaseResult {
	private ArrayList<OrderResult> orders;

	public ArrayList<OrderResult> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<OrderResult> orders) {
		this.orders = orders;
	}
}
