/*
 * Pairs an order number with an address id and a user token, all kept as strings, on top of
 * BaseParam.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class OrderEditParam extends BaseParam{
	private String user_token;
	private String address_id;
	private String order_sn;
	/**
	 * Overriding the BaseParam accessors makes both of them read and write this class's private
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
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public String getAddress_id() {
		return address_id;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getOrder_sn() {
		return order_sn;
	}
}
