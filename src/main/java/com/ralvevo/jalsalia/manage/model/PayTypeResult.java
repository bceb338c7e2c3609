package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The pay type response, its fields named as the server's JSON keys.
 */
public class PayTypeResult extends BaseResult {
	public String payName;
	private int payId;
	private String payType;

	public int getPayId() {
		return payId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
