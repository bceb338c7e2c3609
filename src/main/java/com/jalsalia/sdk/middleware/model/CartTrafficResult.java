package com.jalsalia.sdk.middleware.model;

public class CartTrafficResult extends BaseResult {
	public String destination;
}
