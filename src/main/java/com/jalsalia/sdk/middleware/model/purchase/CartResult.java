package com.jalsalia.sdk.middleware.model.purchase;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The cart response, its fields named as the server's JSON keys.
 */
public class CartResult extends BaseResult {
	private String add_time;
	private String cart_id;
	private String jalsalia_price;
	private String market_price;
	private String num;
	private String product_id;
	private String product_name;
	private String size;
	private String sku_id;
	private String sku_name;
	private String small_image;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public String getSku_name() {
		return sku_name;
	}

	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}

	public String getSmall_image() {
		return small_image;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
}
