package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

public class RecommendGoodsResult extends BaseResult {
	private ArrayList<Object> products;

	public ArrayList<Object> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<Object> products) {
		this.products = products;
	}
}
