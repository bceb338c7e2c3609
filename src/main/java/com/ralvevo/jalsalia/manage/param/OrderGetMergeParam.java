/*
 * Carries a user token, an order number and a string named aigo, all plain strings that stay null
 * until they are set.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class OrderGetMergeParam extends BaseParam {
	private String user_token;
	private String order_sn;
	private String aigo;
	/**
	 * Overrides BaseParam's token accessors so that they use this class's own private field.
	 */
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
	public String getAigo() {
		return aigo;
	}
	public void setAigo(String aigo) {
		this.aigo = aigo;
	}
	
}
