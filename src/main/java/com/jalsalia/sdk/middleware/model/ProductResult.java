/*
 * Holds one product's fields: fifteen in all, mostly Strings, with one double and three ints.
 * Prices come in two forms: jalsalia_price is a double, while market_price, fav_price and
 * special_price are Strings. Arithmetic across them therefore needs parsing first. Most fields
 * have a plain getter and setter.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The product response, its fields named as the server's JSON keys.
 */
public class ProductResult extends BaseResult {
	private String agio;
	/**
	 * brand_id is a String but product_id is an int, so the two ids differ in type.
	 */
	private String brand_id;
	private String brand_name;
	/**
	 * fav_price, flash_purchase, sku_name and special_price have getters but no setters in this
	 * class.
	 */
	private String fav_price;
	private String flash_purchase;
	private String image;
	/**
	 * As a primitive double, this reads 0.0 when never set, which cannot be told apart from a real
	 * zero.
	 */
	private double jalsalia_price;
	private String market_price;
	private int num;
	private int product_id;
	private String product_name;
	private String sku_name;
	private String small_image;
	private String special_price;
	/**
	 * status, num and product_id are primitive ints, so an unset value reads as 0.
	 */
	private int status;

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

	public String getFlash_purchase() {
		return flash_purchase;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public double getJalsalia_price() {
		return jalsalia_price;
	}

	public void setJalsalia_price(double jalsalia_price) {
		this.jalsalia_price = jalsalia_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getSku_name() {
		return sku_name;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
