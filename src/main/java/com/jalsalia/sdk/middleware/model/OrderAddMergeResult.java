package com.jalsalia.sdk.middleware.model;

/**
 * The order add merge response, its fields named as the server's JSON keys.
 */
public class OrderAddMergeResult extends BaseResult {
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
