package com.jalsalia.sdk.middleware.model;

/**
 * The gifts response, its fields named as the server's JSON keys.
 */
public class GiftsResult extends BaseResult {
	public String msg;
	public int ok;
}
