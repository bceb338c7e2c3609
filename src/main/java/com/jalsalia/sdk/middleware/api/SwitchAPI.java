package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.SwitchParam;

/**
 * Requests of the Switch service group; each sends its param's fields as the request parameters.
 */
public class SwitchAPI extends BaseAPI {

	public SwitchAPI(Context context) {
		super(context);
	}

	public String getScoreSwitch(SwitchParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
