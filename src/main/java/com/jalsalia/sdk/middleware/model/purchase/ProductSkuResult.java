/*
 * Describes one SKU of a product: its int id, its name, the int leavings and sku_scope_num_min.
 * The ints read 0 when never set, so a zero count and a missing one look alike.
 */
package com.jalsalia.sdk.middleware.model.purchase;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The product sku response, its fields named as the server's JSON keys.
 */
public class ProductSkuResult extends BaseResult {
	private int leavings;
	private int sku_id;
	private String sku_name;
	private int sku_scope_num_min;

	public int getLeavings() {
		return leavings;
	}

	public void setLeavings(int leavings) {
		this.leavings = leavings;
	}

	public int getSku_id() {
		return sku_id;
	}

	public void setSku_id(int sku_id) {
		this.sku_id = sku_id;
	}

	public String getSku_name() {
		return sku_name;
	}

	public int getSku_scope_num_min() {
		return sku_scope_num_min;
	}
}
