/*
 * Declares no fields, so its parameters come only from setParam.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /oauth/login request.
 */
public class OauthLoginApi extends FieldApi {

	@Override
	public String getService() {
		return "/oauth/login";
	}
}
