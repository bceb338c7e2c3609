/*
 * A request without fields; any parameters come only from setParam.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /integral/total/v1 request.
 */
public class IntegralTotalV1 extends FieldApi {

	@Override
	public String getService() {
		return "/integral/total/v1";
	}
}
