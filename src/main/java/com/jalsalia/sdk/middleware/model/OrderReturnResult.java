package com.jalsalia.sdk.middleware.model;

public class OrderReturnResult extends BaseResult {
	public int code;
	public String msg;
}
