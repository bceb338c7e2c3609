/*
 * Holds the structured address that returned goods are sent to: the consignee, a phone number, an
 * address line and a code, as read from JSON.
 */
package com.jalsalia.sdk.middleware.model;

import com.synerel.sdk.order.Order;
import java.io.Serializable;

/**
 * Order return add data, its fields named as the server's JSON keys.
 */
public class OrderReturnAdd implements Serializable {
	/**
	 * OrderDetailResult.cloneToReturnGoodResult copies this whole object into order_return_add
	 * when the return address has one.
	 */
	private String address;
	private String code;
	private String consignee;
	private String tel;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
