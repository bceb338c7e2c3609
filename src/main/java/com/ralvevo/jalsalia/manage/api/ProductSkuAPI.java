/*
 * Fetches SKU data for one product with a GET request whose only added key is product_id.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.middleware.param.ProductSkuParam;

public class ProductSkuAPI extends BaseAPI {

	public String getSku(ProductSkuParam param) throws Exception {
		ParametersUtils util = new ParametersUtils(param);
		util.addStringParam("product_id", param.getProduct_id());
		return doGet(util.getReqURL());
	}
}
