/*
 * Fetches product activity tips by GET, with two overloads chosen at compile time by parameter
 * type. One overload is keyed by brandid and the other by itemid. Each adds only its single key to
 * what ParametersUtils builds from the parameter.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.middleware.param.ProductActivityItemParam;
import com.ralvevo.jalsalia.manage.param.ProductActivityParam;

/**@description 商品活动提示的API接口
 * */
public class ProductActivityAPI extends BaseAPI {
	
	public String getActivityTips(ProductActivityParam param) throws Exception{
		ParametersUtils util = new ParametersUtils(param);
		util.addParam("brandid",param.getBrandid());
		
		return doGet(util.getReqURL());
	}
	public String getActivityTips(ProductActivityItemParam param) throws Exception{
		ParametersUtils util = new ParametersUtils(param);
		util.addParam("itemid",param.getItemid());
		
		return doGet(util.getReqURL());
	}

}
