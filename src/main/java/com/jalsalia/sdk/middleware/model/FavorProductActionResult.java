package com.jalsalia.sdk.middleware.model;

/**
 * The favor product action response, its fields named as the server's JSON keys.
 */
public class FavorProductActionResult extends BaseResult {
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
