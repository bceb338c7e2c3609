package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The category size response, its fields named as the server's JSON keys.
 */
public class CategorySizeResult extends BaseResult {
	public ArrayList<CategoryIdModel> cat_ids;
	public String size_name;
}
