package com.jalsalia.sdk.middleware.model;

/**
 * The warehouse response, its fields named as the server's JSON keys.
 */
public class WarehouseResult extends BaseResult {
	private String warehouse;

	public String getWarehouse() {
		return warehouse;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}
}
