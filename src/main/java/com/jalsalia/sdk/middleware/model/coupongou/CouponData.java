package com.jalsalia.sdk.middleware.model.coupongou;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponData implements Serializable {
	private ArrayList<ProductResult> products;
	private ArrayList<SkuResult> sizes;

	public ArrayList<ProductResult> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductResult> products) {
		this.products = products;
	}

	public ArrayList<SkuResult> getSizes() {
		return sizes;
	}

	public void setSizes(ArrayList<SkuResult> sizes) {
		this.sizes = sizes;
	}
}
