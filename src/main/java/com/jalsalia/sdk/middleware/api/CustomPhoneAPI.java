/*
 * Adds no requests; it only hands its Context to BaseAPI.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;

public class CustomPhoneAPI extends BaseAPI {

	public CustomPhoneAPI(Context context) {
		super(context);
	}
}
