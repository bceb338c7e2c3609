/*
 * Carries the values for looking up pay types: address and area ids, client type and version, and
 * the money amount, all as Strings that stay null until set.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * Parameters of the pay type request; each field goes out under its own name.
 */
public class PayTypeParam extends BaseParam {
	private String address_id;
	private String area_id;
	private String client_type;
	private String client_version;
	/**
	 * Money is text, not a number, so whatever form the caller sets is what this object holds.
	 */
	private String money;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getClient_type() {
		return client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public String getClient_version() {
		return client_version;
	}

	public void setClient_version(String client_version) {
		this.client_version = client_version;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
