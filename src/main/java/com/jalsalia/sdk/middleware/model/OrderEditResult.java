package com.jalsalia.sdk.middleware.model;

/**
 * The order edit response, its fields named as the server's JSON keys.
 */
public class OrderEditResult extends BaseResult {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
