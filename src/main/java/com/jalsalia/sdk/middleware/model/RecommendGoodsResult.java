package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The recommend goods response, its fields named as the server's JSON keys.
 */
public class RecommendGoodsResult extends BaseResult {
	private ArrayList<Object> products;

	public ArrayList<Object> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<Object> products) {
		this.products = products;
	}
}
