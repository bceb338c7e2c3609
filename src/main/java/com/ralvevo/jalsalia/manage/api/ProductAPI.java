/*
 * Reads club product listings and single products with GET requests. Each method builds its URL
 * from a fresh ParametersUtils, so calls do not depend on each other.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.club.ProductParam;
import com.ralvevo.jalsalia.manage.param.club.ProductsParam;

public class ProductAPI extends BaseAPI{
	
	public String getClubProducts(ProductsParam param) throws Exception{
		ParametersUtils util = new ParametersUtils(param);
		// The numeric fields go through String.valueOf before addParam, while cat_id is passed as
		// its getter returns it.
		util.addParam("brand_id", String.valueOf(param.getBrand_id()));
		util.addParam("page", String.valueOf(param.getPage()));
		util.addParam("page_size", String.valueOf(param.getPage_size()));
		util.addParam("cat_id",param.getCat_id());
		util.addParam("filter_stock",String.valueOf(param.getFilter_stock()));
		return doGet(util.getReqURL());
	}
	
	public String getProduct(ProductParam param) throws Exception{
		ParametersUtils util = new ParametersUtils(param);
		util.addStringParam("product_id", param.getProduct_id());
		return doGet(util.getReqURL());
	}
}
