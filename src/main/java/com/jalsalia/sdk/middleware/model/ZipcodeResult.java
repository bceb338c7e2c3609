package com.jalsalia.sdk.middleware.model;

/**
 * The zipcode response, its fields named as the server's JSON keys.
 */
public class ZipcodeResult extends BaseResult {
	private String zipcode;

	public String getZipcode() {
		return zipcode;
	}
}
