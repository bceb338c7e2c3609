package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Goods list data data, its fields named as the server's JSON keys.
 */
public class GoodsListData implements Serializable {
	public Map<String, BrandResult> brands;
	public List<CategoryProductResult> products;
}
