package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

public class CategorySizeResult extends BaseResult {
	public ArrayList<CategoryIdModel> cat_ids;
	public String size_name;
}
