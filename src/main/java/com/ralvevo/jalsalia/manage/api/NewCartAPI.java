/*
 * Adds a product size to the shopping cart with a single GET through BaseAPI and returns the raw
 * response text.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.manage.param.NewCartParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

/**
 * 完成购物流程
 */
public class NewCartAPI extends BaseAPI {

	/**
	 * 添加购物车
	 * @return
	 * @throws Exception
	 */
	public String addCart(NewCartParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("size_id", param.getSize_id());
		// source is always 2 for this call, passed as an int literal rather than read from param.
		// is_temp_user and vip_channel come from the caller.
		params.addStringParam("source", 2);
		params.addStringParam("size_num", param.getSize_num());
		params.addStringParam("brand_id", param.getBrand_id());
		params.addStringParam("product_id", param.getProduct_id());
		params.addStringParam("user_id", param.getUser_id());
		params.addStringParam("is_temp_user", param.getIs_temp_user());
		params.addStringParam("vip_channel", param.getVip_channel());
		return super.doGet(params.getReqURL());
	}
	

}
