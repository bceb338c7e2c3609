/*
 * Holds one themed purchase entry from the server: brand, link, image, theme name and a list of
 * deals.
 */
package com.ralvevo.jalsalia.manage.model.purchase;

import com.jalsalia.sdk.middleware.model.BaseResult;
import java.util.ArrayList;

/**
 * The purchase thematic response, its fields named as the server's JSON keys.
 */
public class PurchaseThematicResult extends BaseResult {
	/**
	 * id and newPurchaseDealList are public fields with no accessors; newPurchaseDealList holds
	 * plain Object items, so readers must cast them.
	 */
	public String id;
	public ArrayList<Object> newPurchaseDealList;
	private String brand_id;
	private String brand_name;
	private String linkUrl;
	private String mobile_merchandise_image;
	private String themeName;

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

	/**
	 * Like the next two getters, this one has no matching setter in this class.
	 */
	public String getLinkUrl() {
		return linkUrl;
	}

	public String getMobile_merchandise_image() {
		return mobile_merchandise_image;
	}

	public String getThemeName() {
		return themeName;
	}
}
