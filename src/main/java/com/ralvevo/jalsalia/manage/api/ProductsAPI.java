/*
 * Queries product lists and single products by GET, using VipProductParam for both. getProducts
 * adds brand, category, paging and stock-filter keys as strings. getProduct adds only product_id.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.middleware.param.VipProductParam;

public class ProductsAPI extends BaseAPI{
	
	public String getProducts(VipProductParam param) throws Exception{
		ParametersUtils util = new ParametersUtils(param);
		util.addStringParam("brand_id", param.getBrand_id());
		util.addStringParam("cat_id", param.getCat_id());
		util.addStringParam("page", param.getPage());
		util.addStringParam("page_size", param.getPage_size());
		util.addStringParam("filter_stock", param.getFilter_stock());
        return doGet(util.getReqURL());
	}
	
	public String getProduct(VipProductParam param) throws Exception{
		ParametersUtils util = new ParametersUtils(param);
		util.addStringParam("product_id", param.getProduct_id());
        return doGet(util.getReqURL());
	}
}
