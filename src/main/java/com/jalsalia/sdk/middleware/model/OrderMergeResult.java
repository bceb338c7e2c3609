package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * The order merge response, its fields named as the server's JSON keys.
 */
public class OrderMergeResult extends BaseResult {
	private String code;
	private Data data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private String orderSn;

		public String getOrderSn() {
			return orderSn;
		}
	}
}
