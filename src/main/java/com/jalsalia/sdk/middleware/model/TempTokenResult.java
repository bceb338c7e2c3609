package com.jalsalia.sdk.middleware.model;

/**
 * The temp token response, its fields named as the server's JSON keys.
 */
public class TempTokenResult extends BaseResult {
	private String user_scret;
	private String user_token;

	public String getUser_scret() {
		return user_scret;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
}
