package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * Requests of the CenterMessageCount service group; each sends its param's fields as the request parameters.
 */
public class CenterMessageCountApi extends BaseAPI {

	public CenterMessageCountApi(Context context) {
		super(context);
	}

	public String getMessage(BaseParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
