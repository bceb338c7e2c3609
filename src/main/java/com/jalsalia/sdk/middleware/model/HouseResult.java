/*
 * Carries one warehouse area row as strings: province id and name, short name, warehouse, area
 * name, area sort and a fourth province id. Four of the fields are public and also have getters
 * and setters, so code may read or write them either way.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The house response, its fields named as the server's JSON keys.
 */
public class HouseResult extends BaseResult {
	public String province_id;
	public String province_name;
	public String short_name;
	public String warehouse;
	private String area_name;
	/**
	 * area_sort is a String, so sorting on it orders by text, which puts "10" before "9".
	 */
	private String area_sort;
	private String fourth_province_id;

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getArea_sort() {
		return area_sort;
	}

	public void setArea_sort(String area_sort) {
		this.area_sort = area_sort;
	}

	public String getFourth_province_id() {
		return fourth_province_id;
	}

	public void setFourth_province_id(String fourth_province_id) {
		this.fourth_province_id = fourth_province_id;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getWarehouse() {
		return warehouse;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}
}
