package com.jalsalia.sdk.middleware.model;

/**
 * The cart traffic response, its fields named as the server's JSON keys.
 */
public class CartTrafficResult extends BaseResult {
	public String destination;
}
