package com.jalsalia.sdk.middleware.model;

public class IntegralTotalResult extends BaseResult {
	public int freeze;
	public int total;
	public int usable;
}
