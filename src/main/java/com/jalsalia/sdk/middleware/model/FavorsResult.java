/*
 * Carries a String code and a list of FavorsItem groups. Each group pairs a list of BrandResult
 * with a list of NewProductResult and adds a sale start time, an is_selling value and a
 * view-detail value, the last three held as Strings.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The favors response, its fields named as the server's JSON keys.
 */
public class FavorsResult extends BaseResult {
	private String code;
	private ArrayList<FavorsItem> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<FavorsItem> getData() {
		return data;
	}

	public void setData(ArrayList<FavorsItem> data) {
		this.data = data;
	}

	/**
	 * Only Serializable, not a BaseResult subclass; the brand and product lists can be replaced
	 * through setters, while the three String values can only be read.
	 */
	public static class FavorsItem implements Serializable {
		private String available_view_detail;
		private ArrayList<BrandResult> brands;
		private String is_selling;
		private ArrayList<NewProductResult> products;
		private String sell_time_from;

		public String getAvailable_view_detail() {
			return available_view_detail;
		}

		public ArrayList<BrandResult> getBrands() {
			return brands;
		}

		public void setBrands(ArrayList<BrandResult> brands) {
			this.brands = brands;
		}

		public String getIs_selling() {
			return is_selling;
		}

		public ArrayList<NewProductResult> getProducts() {
			return products;
		}

		public void setProducts(ArrayList<NewProductResult> products) {
			this.products = products;
		}

		public String getSell_time_from() {
			return sell_time_from;
		}
	}
}
