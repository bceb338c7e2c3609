/*
 * Carries one product entry as nine strings: ids, name, two prices, an agio value, a sale count, a
 * sale-out value and a small image path. Every value is kept as text, so any arithmetic on prices
 * or counts needs the caller to parse them first.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The beauty response, its fields named as the server's JSON keys.
 */
public class BeautyResult extends BaseResult {
	private String agio;
	private String brand_id;
	/**
	 * Both prices are Strings, so comparing them directly compares text, not amounts:
	 * "10".compareTo("9.9") is negative, because '1' sorts before '9'.
	 */
	private String jalsalia_price;
	private String market_price;
	private String product_id;
	private String product_name;
	/**
	 * sale_count has a getter but no setter, so callers can read it but not change it.
	 */
	private String sale_count;
	private String sale_out;
	private String small_image;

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

	public String getJalsalia_price() {
		return jalsalia_price;
	}

	public void setJalsalia_price(String jalsalia_price) {
		this.jalsalia_price = jalsalia_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getSale_count() {
		return sale_count;
	}

	public String getSale_out() {
		return sale_out;
	}

	public void setSale_out(String sale_out) {
		this.sale_out = sale_out;
	}

	public String getSmall_image() {
		return small_image;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
}
