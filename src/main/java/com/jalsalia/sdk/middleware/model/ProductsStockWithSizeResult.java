package com.jalsalia.sdk.middleware.model;

/**
 * The products stock with size response, its fields named as the server's JSON keys.
 */
public class ProductsStockWithSizeResult extends BaseResult {
	private String name;
	private int showStock;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getShowStock() {
		return showStock;
	}
}
