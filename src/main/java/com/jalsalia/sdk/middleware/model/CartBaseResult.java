package com.jalsalia.sdk.middleware.model;

public class CartBaseResult extends BaseResult {
	public String code;
	public String msg;
}
