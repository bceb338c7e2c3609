package com.jalsalia.sdk.middleware.param;

public class WalletGetPublicKeyParam extends BaseParam {
	private String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
