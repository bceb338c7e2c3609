/*
 * Declares no fields, so its parameters come only from setParam.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /fds/login request.
 */
public class FdsLoginApi extends FieldApi {

	@Override
	public String getService() {
		return "/fds/login";
	}
}
