package com.jalsalia.sdk.middleware.model;

/**
 * The cart base response, its fields named as the server's JSON keys.
 */
public class CartBaseResult extends BaseResult {
	public String code;
	public String msg;
}
