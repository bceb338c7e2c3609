package com.jalsalia.sdk.middleware.model;

public class OrderAddMergeResult extends BaseResult {
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
