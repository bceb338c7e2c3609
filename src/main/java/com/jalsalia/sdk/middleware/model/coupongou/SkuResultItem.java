package com.jalsalia.sdk.middleware.model.coupongou;

import java.io.Serializable;

/**
 * Sku result item data, its fields named as the server's JSON keys.
 */
public class SkuResultItem implements Serializable {
	private int id;
	private String name;
	private int stock;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
