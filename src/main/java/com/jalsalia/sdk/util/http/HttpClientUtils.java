package com.jalsalia.sdk.util.http;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.BaseAPI;

/**
 * Plain GET of a whole document (e.g. the warehouse table) through the SDK's request path.
 */
public class HttpClientUtils {

	public static String doGet(String url, Context context) throws Exception {
		return BaseAPI.doGet(context, url, BaseAPI.REQUEST_TIMEOUT, 1);
	}
}
