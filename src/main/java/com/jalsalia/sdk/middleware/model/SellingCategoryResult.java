package com.jalsalia.sdk.middleware.model;

public class SellingCategoryResult extends BaseResult {
	public String categorys;
}
