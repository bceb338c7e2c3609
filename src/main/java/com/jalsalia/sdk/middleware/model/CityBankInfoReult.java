package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * The city bank info response, its fields named as the server's JSON keys.
 */
public class CityBankInfoReult implements Serializable {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
