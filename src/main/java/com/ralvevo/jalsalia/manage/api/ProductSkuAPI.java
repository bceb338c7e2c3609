package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.manage.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.ProductSkuParam;

public class ProductSkuAPI extends BaseAPI {

	/**
	 * Only product_id is added; everything else comes from the ParametersUtils constructor.
	 */
	public String getSku(ProductSkuParam param) throws Exception {
		ParametersUtils util = new ParametersUtils(param);
		util.addStringParam("product_id", param.getProduct_id());
		return doGet(util.getReqURL());
	}
}
