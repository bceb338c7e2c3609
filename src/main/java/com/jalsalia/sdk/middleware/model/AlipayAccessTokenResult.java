package com.jalsalia.sdk.middleware.model;

/**
 * The alipay access token response, its fields named as the server's JSON keys.
 */
public class AlipayAccessTokenResult extends BaseResult {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
