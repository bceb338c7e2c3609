/*
 * Groups a list of OrderResult entries under one int status and one description.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The sub order response, its fields named as the server's JSON keys.
 */
public class SubOrderResult extends BaseResult {
	private String description;
	/**
	 * orders is stored and returned by reference, so callers share the same list; it stays null
	 * unless set.
	 */
	private ArrayList<OrderResult> orders;
	private int status;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<OrderResult> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<OrderResult> orders) {
		this.orders = orders;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
