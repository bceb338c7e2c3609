/*
 * Holds the favourite tabs a response carries, each with a title, a description and an integer
 * type, together with the response's code kept as text.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The my favor tabs response, its fields named as the server's JSON keys.
 */
public class MyFavorTabsResult extends BaseResult {
	/**
	 * Kept as a string, unlike the int code of some other results, so compare it as text.
	 */
	private String code;
	private ArrayList<MyFavorTab> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<MyFavorTab> getData() {
		return data;
	}

	public void setData(ArrayList<MyFavorTab> data) {
		this.data = data;
	}

	public static class MyFavorTab implements Serializable {
		private String description;
		/**
		 * No setter; it takes its value from the parsed JSON.
		 */
		private int tagType;
		private String title;

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public int getTagType() {
			return tagType;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
