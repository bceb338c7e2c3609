package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The order merge list response, its fields named as the server's JSON keys.
 */
public class OrderMergeListResult extends BaseResult {
	private ArrayList<OrderResult> data;

	public ArrayList<OrderResult> getData() {
		return data;
	}

	public void setData(ArrayList<OrderResult> data) {
		this.data = data;
	}
}
