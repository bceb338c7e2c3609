/*
 * Carries a user token and an order number for one request; its token accessors override
 * BaseParam's.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class ReturnGoodParam extends BaseParam{
	private String user_token;
	/**
	 * The field name is capitalised, yet its accessors are still named getOrder_sn and
	 * setOrder_sn.
	 */
	private String Order_sn;
	
	@Override
	public String getUser_token() {
		return user_token;
	}

	@Override
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getOrder_sn() {
		return Order_sn;
	}

	public void setOrder_sn(String order_sn) {
		Order_sn = order_sn;
	}
	

}
