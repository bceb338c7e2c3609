/*
 * Holds one product listing as the server sends it: the goods and brand ids and names, the chosen
 * size, its image, several prices and counts, and a pair of show times, all kept as strings under
 * the JSON keys of the same names.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The new product response, its fields named as the server's JSON keys.
 */
public class NewProductResult extends BaseResult {
	/**
	 * Every field is a String, numbers included, so callers parse prices and counts themselves and
	 * must handle null for any key the response leaves out.
	 */
	private String agio;
	private String brand_id;
	private String brand_name;
	/**
	 * Several fields, this one among them, have a getter but no setter, so they take their values
	 * from the parsed JSON.
	 */
	private String fav_price;
	private String goods_id;
	private String goods_leaving;
	private String goods_name;
	private String image_url;
	private String leaving;
	private String like_count;
	private String market_price;
	/**
	 * The two ends of a span are kept as text; nothing here parses or compares them.
	 */
	private String mobile_show_from;
	private String mobile_show_to;
	private String size_id;
	private String size_name;
	private String special_price;
	private String vip_price;

	public String getAgio() {
		return agio;
	}

	public void setAgio(String agio) {
		this.agio = agio;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getFav_price() {
		return fav_price;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_leaving() {
		return goods_leaving;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getLeaving() {
		return leaving;
	}

	public void setLeaving(String leaving) {
		this.leaving = leaving;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getMobile_show_from() {
		return mobile_show_from;
	}

	public String getMobile_show_to() {
		return mobile_show_to;
	}

	public String getSize_id() {
		return size_id;
	}

	public void setSize_id(String size_id) {
		this.size_id = size_id;
	}

	public String getSize_name() {
		return size_name;
	}

	public void setSize_name(String size_name) {
		this.size_name = size_name;
	}

	public String getSpecial_price() {
		return special_price;
	}

	public String getVip_price() {
		return vip_price;
	}
}
