package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.List;

/**
 * The coupon list response, its fields named as the server's JSON keys.
 */
public class CouponListResult extends BaseResult {
	private Data data;
	private int status;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public static class Data implements Serializable {
		private List<CouponResult> datalist;

		public List<CouponResult> getDatalist() {
			return datalist;
		}
	}
}
