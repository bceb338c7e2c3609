package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * The coupon favour a response, its fields named as the server's JSON keys.
 */
public class CouponFavourAResult extends BaseResult {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private String available_list;
		private String history_list;

		public String getAvailable_list() {
			return available_list;
		}

		public void setAvailable_list(String available_list) {
			this.available_list = available_list;
		}

		public String getHistory_list() {
			return history_list;
		}

		public void setHistory_list(String history_list) {
			this.history_list = history_list;
		}
	}
}
