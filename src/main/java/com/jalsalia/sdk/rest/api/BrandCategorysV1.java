package com.jalsalia.sdk.rest.api;

/**
 * The /brand/categorys/v1 request (its fields are its parameters).
 */
public class BrandCategorysV1 extends FieldApi {

	public String brand_id;
	public String access_type;

	@Override
	public String getService() {
		return "/brand/categorys/v1";
	}
}
