/*
 * No public fields, so setParam alone supplies any parameters.
 */
package com.jalsalia.sdk.rest.api;

/**
 * The /channel/layout/v1 request.
 */
public class ChannelLayoutV1 extends FieldApi {

	@Override
	public String getService() {
		return "/channel/layout/v1";
	}
}
