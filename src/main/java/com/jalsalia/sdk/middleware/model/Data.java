/*
 * Holds eight strings in one flat object: address id, id number, order sn, remain count, status,
 * warehouse and two list fields. Several classes here declare their own nested Data type, and
 * inside those classes the name Data means the nested type, not this one.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * Data data, its fields named as the server's JSON keys.
 */
public class Data implements Serializable {
	private String address_id;
	private String available_list;
	private String history_list;
	private String id_number;
	private String orderSn;
	private String remain_count;
	private String status;
	private String warehouse;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	/**
	 * available_list and history_list are plain Strings with only getters, unlike the List fields
	 * of the same names in CouponFavourAResult.Data.
	 */
	public String getAvailable_list() {
		return available_list;
	}

	public String getHistory_list() {
		return history_list;
	}

	public String getId_number() {
		return id_number;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public String getRemain_count() {
		return remain_count;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWarehouse() {
		return warehouse;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}
}
