package com.jalsalia.sdk.middleware.model;

/**
 * The gifts list response, its fields named as the server's JSON keys.
 */
public class GiftsListResult extends BaseResult {
	public String favourable_id;
	public boolean isUsable;
	public String money;
	public String notpay;
	public String stop_time;
}
