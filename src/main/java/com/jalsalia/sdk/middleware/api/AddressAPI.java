package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.AddressParam;
import com.jalsalia.sdk.middleware.param.ZipcodeParam;

/**
 * Requests of the Address service group; each sends its param's fields as the request parameters.
 */
public class AddressAPI extends BaseAPI {

	public AddressAPI(Context context) {
		super(context);
	}

	public String getAddressList(AddressParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getZipcode(ZipcodeParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
