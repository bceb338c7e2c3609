/*
 * A request without fields; any parameters come only from setParam.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /oauth/temp/register request.
 */
public class OauthTempRegisterApi extends FieldApi {

	@Override
	public String getService() {
		return "/oauth/temp/register";
	}
}
