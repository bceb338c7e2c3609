package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * The wallet get public key response, its fields named as the server's JSON keys.
 */
public class WalletGetPublicKeyResult extends BaseResult {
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

	public static class Data implements Serializable {
		private String publicKey;
		private String userSalt;

		public String getPublicKey() {
			return publicKey;
		}

		public String getUserSalt() {
			return userSalt;
		}
	}
}
