/*
 * Declares no fields, so only setParam values become its parameters.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /user/free_register/address/v1 request.
 */
public class FreeRegistorV1 extends FieldApi {

	@Override
	public String getService() {
		return "/user/free_register/address/v1";
	}
}
