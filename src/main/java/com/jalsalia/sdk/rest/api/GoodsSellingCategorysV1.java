package com.jalsalia.sdk.rest.api;

/**
 * The /goods/selling/categorys/v1 request (its fields are its parameters).
 */
public class GoodsSellingCategorysV1 extends FieldApi {

	public String level;

	@Override
	public String getService() {
		return "/goods/selling/categorys/v1";
	}
}
