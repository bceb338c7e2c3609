package com.jalsalia.sdk.middleware.api;

import android.content.Context;

/**
 * Requests of the MyFavor service group; each sends its param's fields as the request parameters.
 */
public class MyFavorAPI extends BaseAPI {

	public MyFavorAPI(Context context) {
		super(context);
	}

	public String doAPIGet(String url) throws Exception {
		return doGet(context, url);
	}
}
