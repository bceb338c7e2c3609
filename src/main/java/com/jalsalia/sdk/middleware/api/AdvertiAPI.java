package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.NewAdvertiParam;

/**
 * Requests of the Adverti service group; each sends its param's fields as the request parameters.
 */
public class AdvertiAPI extends BaseAPI {

	public AdvertiAPI(Context context) {
		super(context);
	}

	public String getNewAdvertis(NewAdvertiParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
