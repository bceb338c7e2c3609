/*
 * Declares no fields, so only setParam values become its parameters.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /channel/categorys/v1 request.
 */
public class ChannelCategorysV1 extends FieldApi {

	@Override
	public String getService() {
		return "/channel/categorys/v1";
	}
}
