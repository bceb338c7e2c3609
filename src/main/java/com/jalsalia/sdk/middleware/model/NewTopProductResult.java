/*
 * Holds a top-products response: product rows and a brand map keyed by string, both public fields
 * filled from JSON.
 */
package com.jalsalia.sdk.middleware.model;

import com.prisavia.jalsalia.api.model.productlist.ProductListResult;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The new top product response, its fields named as the server's JSON keys.
 */
public class NewTopProductResult extends BaseResult {
	public HashMap<String, BrandResult> brands;
	/**
	 * Its element type is the nested ProductListResult below, which inside this class shadows the
	 * imported type of the same name.
	 */
	public ArrayList<ProductListResult> products;

	public static class ProductListResult implements Serializable {
		public String agio;
		public String brand_id;
		public String jalsalia_price;
		public String market_price;
		public String product_id;
		public String product_name;
		public String sale_out;
		public String small_image;
		public String special_price;
		public String stock;
		public String uv;
	}
}
