/*
 * No public fields, so setParam alone supplies any parameters.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /integral/list/v1 request.
 */
public class IntegralListV1 extends FieldApi {

	@Override
	public String getService() {
		return "/integral/list/v1";
	}
}
