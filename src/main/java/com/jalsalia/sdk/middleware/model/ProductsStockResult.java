/*
 * Holds stock counts for one product and, in sizes, one ProductsStockWithSizeResult per size, each
 * with its own name and showStock.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The products stock response, its fields named as the server's JSON keys.
 */
public class ProductsStockResult extends BaseResult {
	private int id;
	/**
	 * productShowStock has a getter but no setter, unlike stock; both read 0 when unset.
	 */
	private int productShowStock;
	private ArrayList<ProductsStockWithSizeResult> sizes;
	private int stock;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProductShowStock() {
		return productShowStock;
	}

	public ArrayList<ProductsStockWithSizeResult> getSizes() {
		return sizes;
	}

	public void setSizes(ArrayList<ProductsStockWithSizeResult> sizes) {
		this.sizes = sizes;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
