package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.ProductSkuParam;

/**
 * Requests of the ProductSku service group; each sends its param's fields as the request parameters.
 */
public class ProductSkuAPI extends BaseAPI {

	public ProductSkuAPI(Context context) {
		super(context);
	}

	public String getSku(ProductSkuParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
