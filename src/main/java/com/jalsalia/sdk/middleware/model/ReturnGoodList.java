/*
 * Holds one returnable item: nine fields, eight Strings and a List of ReturnReason, each with a
 * plain getter and setter. Nothing is validated or derived.
 */
package com.jalsalia.sdk.middleware.model;

import com.synerel.sdk.returngoods.Return;
import java.io.Serializable;
import java.util.List;

/**
 * Return good list data, its fields named as the server's JSON keys.
 */
public class ReturnGoodList implements Serializable {
	/**
	 * amount and price are Strings, so any sum or comparison needs parsing first.
	 */
	private String amount;
	private String brand_name;
	private String goods_id;
	private String name;
	private String price;
	/**
	 * getReason hands back the same list that was set, so a caller's changes show in this object;
	 * it stays null unless set.
	 */
	private List<ReturnReason> reason;
	/**
	 * size_id and size_name are stored separately, and nothing here keeps them consistent.
	 */
	private String size_id;
	private String size_name;
	private String small_image;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<ReturnReason> getReason() {
		return reason;
	}

	public void setReason(List<ReturnReason> reason) {
		this.reason = reason;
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

	public String getSmall_image() {
		return small_image;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
}
