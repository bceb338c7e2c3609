package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.ProductActivityItemParam;
import com.jalsalia.sdk.middleware.param.ProductActivityParam;

/**
 * Requests of the ProductActivity service group; each sends its param's fields as the request parameters.
 */
public class ProductActivityAPI extends BaseAPI {

	public ProductActivityAPI(Context context) {
		super(context);
	}

	public String getActivityTips(ProductActivityItemParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getActivityTips(ProductActivityParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
