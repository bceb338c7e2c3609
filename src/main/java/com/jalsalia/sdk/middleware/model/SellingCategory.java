package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * Selling category data, its fields named as the server's JSON keys.
 */
public class SellingCategory implements Serializable {
	public int categoryId;
	public String image;
	public String name;
}
