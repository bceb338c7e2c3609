/*
 * Fetches club product categories by GET, sending only brand_id after converting it to text with
 * String.valueOf.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.club.ProductsParam;

public class ProductsCateAPI extends BaseAPI{

	public String getClubProductsCate(ProductsParam param) throws Exception{
		ParametersUtils util = new ParametersUtils(param);
		util.addParam("brand_id", String.valueOf(param.getBrand_id()));
		return doGet(util.getReqURL());
	}

}
