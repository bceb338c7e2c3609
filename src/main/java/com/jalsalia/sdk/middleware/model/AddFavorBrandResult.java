package com.jalsalia.sdk.middleware.model;

/**
 * The add favor brand response, its fields named as the server's JSON keys.
 */
public class AddFavorBrandResult extends BaseResult {
	private String code;
	private String limit_msg;
	private String msg;
	private String pms_msg;
	private String pms_status;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLimit_msg() {
		return limit_msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPms_msg() {
		return pms_msg;
	}

	public String getPms_status() {
		return pms_status;
	}
}
