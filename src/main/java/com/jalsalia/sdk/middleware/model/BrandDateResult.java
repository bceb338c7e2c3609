/*
 * Wraps a list of dated groups, each with a title, an int nightFlag and a list of
 * DateOfJalsaliaResult brand entries. The outer class extends BaseResult, while the nested item
 * type is only Serializable, so items carry none of BaseResult's members.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The brand date response, its fields named as the server's JSON keys.
 */
public class BrandDateResult extends BaseResult {
	private ArrayList<BrandDateItemResult> data;

	public ArrayList<BrandDateItemResult> getData() {
		return data;
	}

	public void setData(ArrayList<BrandDateItemResult> data) {
		this.data = data;
	}

	public static class BrandDateItemResult implements Serializable {
		private ArrayList<DateOfJalsaliaResult> brands;
		/**
		 * Held as an int, and what each value means is left to callers.
		 */
		private int nightFlag;
		private String title;

		public ArrayList<DateOfJalsaliaResult> getBrands() {
			return brands;
		}

		public void setBrands(ArrayList<DateOfJalsaliaResult> brands) {
			this.brands = brands;
		}

		public int getNightFlag() {
			return nightFlag;
		}

		public void setNightFlag(int nightFlag) {
			this.nightFlag = nightFlag;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
