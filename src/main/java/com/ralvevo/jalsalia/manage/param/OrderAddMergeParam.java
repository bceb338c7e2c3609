/*
 * Holds a user token, one order number, and a StringBuffer that lists the orders to merge,
 * alongside BaseParam's fields.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class OrderAddMergeParam extends BaseParam {
	private StringBuffer merge_orders;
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
	/**
	 * Keeps a reference to the caller's buffer itself, so any later appends by the caller show up
	 * through the getter.
	 */
	public void setMerge_orders(StringBuffer merge_orders) {
		this.merge_orders = merge_orders;
	}
	public StringBuffer getMerge_orders() {
		return merge_orders;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	
}
