package com.jalsalia.sdk.middleware.model;

public class BrandListResult extends BaseResult {
	public String data;
	public int pms_switch;
}
