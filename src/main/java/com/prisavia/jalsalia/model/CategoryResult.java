/*
 * Holds one category as the server returns it, each field under its JSON key name. All three
 * fields are strings, including count.
 */
package com.prisavia.jalsalia.model;

import java.io.Serializable;

/**
 * The category response, its fields named as the server's JSON keys.
 */
public class CategoryResult implements Serializable {
	private String cat_id;
	private String cat_name;
	/**
	 * A string, so callers have to parse it to use it as a number.
	 */
	private String count;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
