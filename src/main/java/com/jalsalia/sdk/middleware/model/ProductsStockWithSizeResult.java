package com.jalsalia.sdk.middleware.model;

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

	public void setShowStock(int showStock) {
		this.showStock = showStock;
	}
}
