package com.jalsalia.sdk.middleware.model;

/**
 * The return response, its fields named as the server's JSON keys.
 */
public class ReturnResult extends BaseResult {
	public String msg;
}
