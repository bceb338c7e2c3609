package com.jalsalia.sdk.middleware.model;

public class AlipayAccessTokenResult extends BaseResult {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
