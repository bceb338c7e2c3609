package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * The address register response, its fields named as the server's JSON keys.
 */
public class AddressRegisterResult extends BaseResult {
	private String code;
	private Data data;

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

	/** The new address's id and the account registered with it. */
	public static class Data extends UserAddrInfo {
		private String address_id;

		public String getAddress_id() {
			return address_id;
		}

		public void setAddress_id(String address_id) {
			this.address_id = address_id;
		}
	}

	public static class UserAddrInfo implements Serializable {
		private String user_token;

		public String getUser_token() {
			return user_token;
		}

		public void setUser_token(String user_token) {
			this.user_token = user_token;
		}
	}
}
