package com.prisavia.jalsalia.api.model.product;

/**
 * One name/value row of the product's supplier information.
 */
public class DetailSurpplierCustomInfoModel {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
