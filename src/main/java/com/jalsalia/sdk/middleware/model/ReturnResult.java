package com.jalsalia.sdk.middleware.model;

public class ReturnResult extends BaseResult {
	public String msg;
}
