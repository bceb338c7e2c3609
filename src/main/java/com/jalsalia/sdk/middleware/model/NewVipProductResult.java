package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The new vip product response, its fields named as the server's JSON keys.
 */
public class NewVipProductResult extends BaseResult {
	private BrandResult brand;
	private ArrayList<VipProductResult> products;
	private ProductStory story;

	public BrandResult getBrand() {
		return brand;
	}

	public void setBrand(BrandResult brand) {
		this.brand = brand;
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

	public void setStory(ProductStory story) {
		this.story = story;
	}

	public static class ProductStory implements Serializable {
		private String brand_about;
		private String brand_banner;

		public String getBrand_about() {
			return brand_about;
		}

		public void setBrand_about(String brand_about) {
			this.brand_about = brand_about;
		}

		public String getBrand_banner() {
			return brand_banner;
		}

		public void setBrand_banner(String brand_banner) {
			this.brand_banner = brand_banner;
		}
	}
}
