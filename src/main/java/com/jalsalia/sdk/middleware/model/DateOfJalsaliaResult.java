/*
 * Carries one brand entry for a dated group: an int brand id, a name, a store sn, a logo, two
 * image paths and a sale window held as two strings. BrandDateResult.BrandDateItemResult holds
 * these in its brands list.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The date of jalsalia response, its fields named as the server's JSON keys.
 */
public class DateOfJalsaliaResult extends BaseResult {
	/**
	 * brand_id is an int here but a String in BrandResult, so the two can't be compared without
	 * converting one side.
	 */
	private int brand_id;
	private String brand_name;
	private String brand_self_logo;
	private String brand_store_sn;
	private String index_advance_image;
	private String mobile_image_two;
	private String sell_time_from;
	private String sell_time_to;

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBrand_self_logo() {
		return brand_self_logo;
	}

	public String getBrand_store_sn() {
		return brand_store_sn;
	}

	public void setBrand_store_sn(String brand_store_sn) {
		this.brand_store_sn = brand_store_sn;
	}

	public String getIndex_advance_image() {
		return index_advance_image;
	}

	public String getMobile_image_two() {
		return mobile_image_two;
	}

	public String getSell_time_from() {
		return sell_time_from;
	}

	public String getSell_time_to() {
		return sell_time_to;
	}

	public void setSell_time_to(String sell_time_to) {
		this.sell_time_to = sell_time_to;
	}
}
