package com.jalsalia.sdk.middleware.model;

/**
 * The selling category response, its fields named as the server's JSON keys.
 */
public class SellingCategoryResult extends BaseResult {
	public String categorys;
}
