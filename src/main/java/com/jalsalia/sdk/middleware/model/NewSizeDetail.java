package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.Map;

/**
 * New size detail data, its fields named as the server's JSON keys.
 */
public class NewSizeDetail implements Serializable {
	private String name;
	private Map<String, String> propertyValues;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, String> getPropertyValues() {
		return propertyValues;
	}
}
