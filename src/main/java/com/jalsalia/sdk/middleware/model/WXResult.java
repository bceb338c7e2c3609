package com.jalsalia.sdk.middleware.model;

/**
 * The w x response, its fields named as the server's JSON keys.
 */
public class WXResult extends BaseResult {
	public WXRespResult content;
	public String status;
}
