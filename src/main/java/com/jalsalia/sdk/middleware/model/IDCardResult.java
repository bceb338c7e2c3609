/*
 * Carries a String code and msg with a nested Data that holds an id number and a remain count,
 * both read-only Strings.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * The i d card response, its fields named as the server's JSON keys.
 */
public class IDCardResult extends BaseResult {
	private String code;
	/**
	 * This Data is the nested class below, not the package-level Data, even though both have
	 * id_number and remain_count.
	 */
	private Data data;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public static class Data implements Serializable {
		private String id_number;
		private String remain_count;

		public String getId_number() {
			return id_number;
		}

		public String getRemain_count() {
			return remain_count;
		}
	}
}
