/*
 * Exposes BaseAPI's doGet for a URL the caller builds, supplying the Context given at
 * construction.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;

public class IDCardAPI extends BaseAPI {

	public IDCardAPI(Context context) {
		super(context);
	}

	public String doGet(String url) throws Exception {
		return doGet(context, url);
	}
}
