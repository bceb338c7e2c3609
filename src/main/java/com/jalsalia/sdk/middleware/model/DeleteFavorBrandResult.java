/*
 * Carries the reply to a brand removal: a String code and msg, a pms_msg that can only be read,
 * and a list of FavorBrandActionResult entries, each holding a brand sn and a status.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The delete favor brand response, its fields named as the server's JSON keys.
 */
public class DeleteFavorBrandResult extends BaseResult {
	/**
	 * code is a String here, so compare it with equals, not ==.
	 */
	private String code;
	private ArrayList<FavorBrandActionResult> data;
	private String msg;
	private String pms_msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<FavorBrandActionResult> getData() {
		return data;
	}

	public void setData(ArrayList<FavorBrandActionResult> data) {
		this.data = data;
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
}
