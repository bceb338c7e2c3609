/*
 * Carries a user token and a guest token side by side in one request object built on BaseParam.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class CartMergeParam extends BaseParam {
	private String user_token;
	private String guest_token;
	/**
	 * Overrides the BaseParam accessor so that it reads and writes this class's own private
	 * user_token field.
	 */
	@Override
	public String getUser_token() {
		return user_token;
	}
	@Override
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
	public String getGuest_token() {
		return guest_token;
	}
	public void setGuest_token(String guest_token) {
		this.guest_token = guest_token;
	}

}
