package com.prisavia.jalsalia.api.model.product;

/**
 * One row of the product information list: a label (type) and its text (name).
 */
public class DetailInfoModel {

	private String type;
	private String name;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
