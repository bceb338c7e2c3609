package com.jalsalia.sdk.middleware.model;

/**
 * The order count response, its fields named as the server's JSON keys.
 */
public class OrderCountResult extends BaseResult {
	private int count;
	private String statusText;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
}
