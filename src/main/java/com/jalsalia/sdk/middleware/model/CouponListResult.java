package com.jalsalia.sdk.middleware.model;

/**
 * The coupon list response, its fields named as the server's JSON keys.
 */
public class CouponListResult extends BaseResult {
	private String data;
	private int status;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
