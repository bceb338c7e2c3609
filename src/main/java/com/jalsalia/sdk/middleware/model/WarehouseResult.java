package com.jalsalia.sdk.middleware.model;

public class WarehouseResult extends BaseResult {
	private String warehouse;

	public String getWarehouse() {
		return warehouse;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}
}
