package com.jalsalia.sdk.middleware.model;

/**
 * The order return response, its fields named as the server's JSON keys.
 */
public class OrderReturnResult extends BaseResult {
	public int code;
	public String msg;
}
