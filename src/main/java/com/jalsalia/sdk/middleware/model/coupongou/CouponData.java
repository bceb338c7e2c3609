/*
 * Groups a coupon's products and their size lists into one serializable object. ProductResult and
 * SkuResult here are the coupongou classes of this package, not the club ProductResult, since
 * neither is imported.
 */
package com.jalsalia.sdk.middleware.model.coupongou;

import com.jalsalia.sdk.middleware.model.Coupon;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Coupon data data, its fields named as the server's JSON keys.
 */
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
