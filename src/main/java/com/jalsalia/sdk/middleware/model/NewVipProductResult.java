/*
 * Holds one brand's products together with the brand itself and its story text and banner, read
 * from the JSON keys brand, products and story.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The new vip product response, its fields named as the server's JSON keys.
 */
public class NewVipProductResult extends BaseResult {
	/**
	 * Only products has a setter; brand and story take their values from the parsed JSON and stay
	 * null when absent.
	 */
	private BrandResult brand;
	private ArrayList<VipProductResult> products;
	private ProductStory story;

	public BrandResult getBrand() {
		return brand;
	}

	public ArrayList<VipProductResult> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<VipProductResult> products) {
		this.products = products;
	}

	public ProductStory getStory() {
		return story;
	}

	public static class ProductStory implements Serializable {
		private String brand_about;
		private String brand_banner;

		public String getBrand_about() {
			return brand_about;
		}

		public String getBrand_banner() {
			return brand_banner;
		}
	}
}
