package com.jalsalia.sdk.middleware.model;

/**
 * The message response, its fields named as the server's JSON keys.
 */
public class MessageResult extends BaseResult {
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
