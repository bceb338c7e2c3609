package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The date of purchase response, its fields named as the server's JSON keys.
 */
public class DateOfPurchaseResult extends BaseResult {
	public String brand_id;
	public String jalsalia_price;
	public String product_name;
	public String small_image;
}
