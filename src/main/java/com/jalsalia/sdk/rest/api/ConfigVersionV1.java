/*
 * A request without fields; any parameters come only from setParam.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /config/version/v1 request.
 */
public class ConfigVersionV1 extends FieldApi {

	@Override
	public String getService() {
		return "/config/version/v1";
	}
}
