package com.jalsalia.sdk.middleware.model;

public class GiftsResult extends BaseResult {
	public String msg;
	public int ok;
}
