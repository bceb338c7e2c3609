/*
 * Carries one product's listing data: its id, brand, name, several prices, a small image, a
 * size-table link and a list of image sets. The prices stay strings and are not parsed here; only
 * product_id is numeric.
 */
package com.jalsalia.sdk.middleware.model.club;

import com.jalsalia.sdk.middleware.model.BaseResult;
import java.util.List;

/**
 * The product response, its fields named as the server's JSON keys.
 */
public class ProductResult extends BaseResult {
	private String agio;
	private String brand_id;
	private String fav_price;
	/**
	 * Each element holds one image at three sizes. The getter hands back the stored list itself,
	 * so changes a caller makes show up here.
	 */
	private List<ProductImageResult> img_pre;
	private String jalsalia_price;
	private String market_price;
	/**
	 * This is an int, while the coupongou ProductResult keeps product_id as a String. Both classes
	 * share the simple name, so the import decides which one a caller gets.
	 */
	private int product_id;
	private String product_name;
	private String size_table_html_url;
	private String small_image;
	private String special_price;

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

	public String getFav_price() {
		return fav_price;
	}

	public List<ProductImageResult> getImg_pre() {
		return img_pre;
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

	public String getSize_table_html_url() {
		return size_table_html_url;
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
}
