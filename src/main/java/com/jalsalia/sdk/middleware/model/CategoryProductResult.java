/*
 * Carries one product in a category list: ids, name, prices, an agio, a stock count, a sale-out
 * value, an image path, tips text and two time values. GoodsListData holds these in its products
 * list, next to a map of BrandResult keyed by String.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The category product response, its fields named as the server's JSON keys.
 */
public class CategoryProductResult extends BaseResult {
	private String agio;
	/**
	 * brand_id is an int here, while BrandResult.brand_id is a String, so comparing the two needs
	 * a conversion; for example, String.valueOf(42) gives "42".
	 */
	private int brand_id;
	private String fav_price;
	private String jalsalia_price;
	/**
	 * last_time is a long and sell_time_to is a String, so the two time values can't be compared
	 * without first parsing the string.
	 */
	private long last_time;
	private String market_price;
	private String pms_activetips;
	private String product_id;
	private String product_name;
	private String sale_out;
	private String sell_time_to;
	private String small_image;
	/**
	 * special_price and fav_price have only getters, unlike the other two prices, which can also
	 * be set.
	 */
	private String special_price;
	private int stock;

	public String getAgio() {
		return agio;
	}

	public void setAgio(String agio) {
		this.agio = agio;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getFav_price() {
		return fav_price;
	}

	public String getJalsalia_price() {
		return jalsalia_price;
	}

	public void setJalsalia_price(String jalsalia_price) {
		this.jalsalia_price = jalsalia_price;
	}

	public long getLast_time() {
		return last_time;
	}

	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getPms_activetips() {
		return pms_activetips;
	}

	public void setPms_activetips(String pms_activetips) {
		this.pms_activetips = pms_activetips;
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

	public String getSale_out() {
		return sale_out;
	}

	public void setSale_out(String sale_out) {
		this.sale_out = sale_out;
	}

	public String getSell_time_to() {
		return sell_time_to;
	}

	public void setSell_time_to(String sell_time_to) {
		this.sell_time_to = sell_time_to;
	}

	public String getSmall_image() {
		return small_image;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}

	public String getSpecial_price() {
		return special_price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
