package com.jalsalia.sdk.middleware.model;

/**
 * The brand list response, its fields named as the server's JSON keys.
 */
public class BrandListResult extends BaseResult {
	public String data;
	public int pms_switch;
}
