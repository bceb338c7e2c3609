/*
 * A request without fields; any parameters come only from setParam.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /fds/session request.
 */
public class FdsSessionApi extends FieldApi {

	@Override
	public String getService() {
		return "/fds/session";
	}
}
