/*
 * Declares no fields, so only setParam values become its parameters.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /integral/change/v1 request.
 */
public class IntegralChangeV1 extends FieldApi {

	@Override
	public String getService() {
		return "/integral/change/v1";
	}
}
