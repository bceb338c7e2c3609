package com.jalsalia.sdk.middleware.model;

import java.util.List;

/**
 * The selling category response, its fields named as the server's JSON keys.
 */
public class SellingCategoryResult extends BaseResult {
	public List<SellingCategory> categorys;
}
