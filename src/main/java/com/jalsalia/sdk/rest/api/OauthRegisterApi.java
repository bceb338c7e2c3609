/*
 * No public fields, so setParam alone supplies any parameters.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /oauth/register request.
 */
public class OauthRegisterApi extends FieldApi {

	@Override
	public String getService() {
		return "/oauth/register";
	}
}
