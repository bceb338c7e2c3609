package com.jalsalia.sdk.rest;

import com.jalsalia.sdk.util.SdkConfig;

/**
 * A REST request of the purchase program: the service path under the configured REST prefix,
 * with the common client parameters.
 */
public abstract class BaseApi extends JalsaliaApi {

	@Override
	protected String getHost() {
		return SdkConfig.self().getRestUrlPrefix(getService());
	}
}
