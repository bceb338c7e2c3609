package com.jalsalia.sdk.middleware.model;

/**
 * The wallet user response, its fields named as the server's JSON keys.
 */
public class WalletUserResult extends BaseResult {
	private String user_name;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
