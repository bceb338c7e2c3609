package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.DynamicResourceParam;

/**
 * Requests of the DynamicResource service group; each sends its param's fields as the request parameters.
 */
public class DynamicResourceAPI extends BaseAPI {

	public DynamicResourceAPI(Context context) {
		super(context);
	}

	public String getDynamicResource(DynamicResourceParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
