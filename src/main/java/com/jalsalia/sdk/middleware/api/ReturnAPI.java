package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.ReturnGoodParam;

/**
 * Requests of the Return service group; each sends its param's fields as the request parameters.
 */
public class ReturnAPI extends BaseAPI {

	public ReturnAPI(Context context) {
		super(context);
	}

	public String returnOrder(ReturnGoodParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
