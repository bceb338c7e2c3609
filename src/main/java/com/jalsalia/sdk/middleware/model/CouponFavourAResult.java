package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.List;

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
		private List<CouponResult> available_list;
		private List<CouponResult> history_list;

		public List<CouponResult> getAvailable_list() {
			return available_list;
		}

		public List<CouponResult> getHistory_list() {
			return history_list;
		}
	}
}
