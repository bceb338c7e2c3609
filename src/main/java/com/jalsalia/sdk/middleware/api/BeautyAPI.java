package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.BeautyParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

/**
 * Requests of the Beauty service group; each sends its param's fields as the request parameters.
 */
public class BeautyAPI extends BaseAPI {

	public BeautyAPI(Context context) {
		super(context);
	}

	public String getBeauty(BeautyParam param, String warehouse) throws Exception {
		ParametersUtils params = ApiParams.of(param);
		params.addStringParam("warehouse", warehouse);
		return doGet(context, params.getReqURL());
	}
}
