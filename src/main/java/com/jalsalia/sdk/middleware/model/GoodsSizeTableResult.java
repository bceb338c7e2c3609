package com.jalsalia.sdk.middleware.model;

public class GoodsSizeTableResult extends BaseResult {
	public String content;
}
