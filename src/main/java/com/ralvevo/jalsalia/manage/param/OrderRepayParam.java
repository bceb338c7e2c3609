/*
 * Carries just a user token and an order number. Its token accessors override BaseParam's so that
 * they use this class's private field.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class OrderRepayParam extends BaseParam {
	private String user_token;
	private String order_sn;
	@Override
	public String getUser_token() {
		return user_token;
	}
	@Override
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
}
