package com.jalsalia.sdk.middleware.model;

/**
 * The integral total response, its fields named as the server's JSON keys.
 */
public class IntegralTotalResult extends BaseResult {
	public int freeze;
	public int total;
	public int usable;
}
