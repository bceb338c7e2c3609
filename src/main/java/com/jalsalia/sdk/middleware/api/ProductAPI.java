package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.ProductParam;

/**
 * Requests of the Product service group; each sends its param's fields as the request parameters.
 */
public class ProductAPI extends BaseAPI {

	public ProductAPI(Context context) {
		super(context);
	}

	public String getProduct(ProductParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getProductNew(ProductParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
