package com.jalsalia.sdk.middleware.model;

public class NewUserTypeResult extends BaseResult {
	public String data;
}
