/*
 * No public fields, so setParam alone supplies any parameters.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /fds/register request.
 */
public class FdsRegisterApi extends FieldApi {

	@Override
	public String getService() {
		return "/fds/register";
	}
}
