/*
 * Describes one SKU entry: an id, a total stock, a list of size items each with its own id, name
 * and stock, and a public mark_indexs list. NewSkuResult maps Integer keys to objects of this
 * class.
 */
package com.jalsalia.sdk.middleware.model.coupongou;

import com.jalsalia.sdk.middleware.model.BaseResult;
import java.util.ArrayList;

/**
 * The sku response, its fields named as the server's JSON keys.
 */
public class SkuResult extends BaseResult {
	public ArrayList<Integer> mark_indexs;
	private String id;
	private ArrayList<SkuResultItem> sizes;
	private int stock;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<SkuResultItem> getSizes() {
		return sizes;
	}

	public void setSizes(ArrayList<SkuResultItem> sizes) {
		this.sizes = sizes;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
