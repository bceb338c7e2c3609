package com.jalsalia.sdk.middleware.param;

public class CartMergeParam extends BaseParam {
	private String guest_token;

	public String getGuest_token() {
		return guest_token;
	}

	public void setGuest_token(String guest_token) {
		this.guest_token = guest_token;
	}
}
