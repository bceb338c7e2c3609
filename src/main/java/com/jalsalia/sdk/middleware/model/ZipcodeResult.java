package com.jalsalia.sdk.middleware.model;

public class ZipcodeResult extends BaseResult {
	private String zipcode;

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
