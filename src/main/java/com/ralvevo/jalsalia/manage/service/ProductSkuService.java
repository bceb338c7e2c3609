/*
 * Fetches a product's SKU list with only sku_id, sku_name and leavings requested, and parses it
 * into ProductSkuResult objects when validateMessage accepts the reply.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.ProductSkuAPI;
import com.ralvevo.jalsalia.manage.model.purchase.ProductSkuResult;
import com.jalsalia.sdk.middleware.param.ProductSkuParam;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.ArrayList;

public class ProductSkuService extends BaseService {

	private ProductSkuAPI api;
	private ProductSkuParam param;

	/**
	 * 获取商品的SKU列表
	 * 
	 * @return
	 */
	public ArrayList<ProductSkuResult> getSku(int product_id) throws Exception {
		// Null when validation fails; exceptions from the API call propagate to the caller.
		ArrayList<ProductSkuResult> result = null;
		api = new ProductSkuAPI();
		param = new ProductSkuParam();
		param.setService("jalsalia.product.sku.get");
		param.setFields("sku_id,sku_name,leavings");
		param.setProduct_id(product_id);
		jsonData = api.getSku(param);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2List(
					jsonData, ProductSkuResult.class);
		}
		return result;
	}

}
