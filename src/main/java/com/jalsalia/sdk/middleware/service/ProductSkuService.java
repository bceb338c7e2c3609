/*
 * Fetches a product's size and colour SKUs, with or without stock figures for a user. Both methods
 * build a fresh ProductSkuParam and ProductSkuAPI, store them in the instance fields and send them
 * through the same getSku call. They differ only in the service name and the added user token. The
 * JSON list is parsed only when validateMessage accepts it; otherwise null is returned.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.ProductSkuAPI;
import com.jalsalia.sdk.middleware.model.purchase.ProductSkuResult;
import com.jalsalia.sdk.middleware.param.ProductSkuParam;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.ArrayList;

/**
 * Sku
 */
public class ProductSkuService extends BaseService {

	private Context context;
	private ProductSkuParam param;
	private ProductSkuAPI api;
	
	public ProductSkuService(Context context) {
		this.context = context;
	}
	
	/**
	 * 获取商品尺码和颜色
	 * @param product_id 商品id
	 * @return 尺码集合
	 */
	public ArrayList<ProductSkuResult> getSku(int product_id ) throws Exception {
		ArrayList<ProductSkuResult> result = null;
		// Each call replaces the api and param fields, so they hold only the objects of the most
		// recent request.
		api = new ProductSkuAPI(context);
		param = new ProductSkuParam();
		param.setService("jalsalia.product.sku.get");
		param.setFields("sku_id,sku_name,leavings,brand_id,sku_scope_num_min,sku_scope_num_max");
		param.setProduct_id(product_id); 
		
		jsonData = api.getSku(param);
		
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2List(jsonData, ProductSkuResult.class);
		}
		
		return result;
	}
	
	/**
	 * 获取商品尺码和颜色及库存
	 * @param product_id 商品id
	 * @param user_token 用户令牌
	 * @return 尺码集合
	 */
	public ArrayList<ProductSkuResult> getSkuStock(int product_id, String user_token ) throws Exception {
		ArrayList<ProductSkuResult> result = null;
		api = new ProductSkuAPI(context);
		param = new ProductSkuParam();
		param.setService("jalsalia.product.skuStock.get");
		param.setFields("sku_id,sku_name,leavings,brand_id,sku_scope_num_min,sku_scope_num_max");
		param.setProduct_id(product_id); 
		// The user token is the only extra parameter; the field list is the same as in getSku.
		param.setUser_token(user_token);

		jsonData = api.getSku(param);
		
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2List(jsonData, ProductSkuResult.class);
		}
		
		return result;
	}
}
