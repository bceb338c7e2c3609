package com.jalsalia.sdk.middleware.model;

/**
 * The user token response, its fields named as the server's JSON keys.
 */
public class UserTokenResult extends BaseResult {
	private String tokenId;
	private String tokenSecret;
	private String userId;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
