package com.jalsalia.sdk.middleware.model;

/**
 * The custom phone response, its fields named as the server's JSON keys.
 */
public class CustomPhoneResult extends BaseResult {
	private String code;
	private PhoneResult data;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public PhoneResult getData() {
		return data;
	}

	public void setData(PhoneResult data) {
		this.data = data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
