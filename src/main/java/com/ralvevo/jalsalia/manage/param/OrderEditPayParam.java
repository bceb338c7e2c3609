/*
 * Holds a user token, an orders string, and two int settings, use_pos and pay_type, which both
 * read 0 until they are set.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class OrderEditPayParam extends BaseParam{
	private String user_token;
	private String orders;
	private int use_pos;
	private int pay_type;
	public int getPay_type() {
		return pay_type;
	}
	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}
	public String getOrders() {
		return orders;
	}
	public void setOrders(String orders) {
		this.orders = orders;
	}
	public int getUse_pos() {
		return use_pos;
	}
	public void setUse_pos(int use_pos) {
		this.use_pos = use_pos;
	}
	/**
	 * The overridden token accessors store the value in this class's private field instead of
	 * using BaseParam's own implementation.
	 */
	@Override
	public String getUser_token() {
		return user_token;
	}
	@Override
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
}
