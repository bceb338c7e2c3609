package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.AreadeliveryParam;

/**
 * Requests of the Areadelivery service group; each sends its param's fields as the request parameters.
 */
public class AreadeliveryAPI extends BaseAPI {

	public AreadeliveryAPI(Context context) {
		super(context);
	}

	public String checkAreadelivery(AreadeliveryParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
