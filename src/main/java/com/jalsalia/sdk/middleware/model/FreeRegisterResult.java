/*
 * Carries a String code and msg and a nested Data that holds one int, can_free_register.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * The free register response, its fields named as the server's JSON keys.
 */
public class FreeRegisterResult extends BaseResult {
	private String code;
	/**
	 * Data here names the nested class below, not the top-level Data type in this package.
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
		/**
		 * A read-only int; reading it through a null data throws NullPointerException.
		 */
		private int can_free_register;

		public int getCan_free_register() {
			return can_free_register;
		}
	}
}
