package com.jalsalia.sdk.middleware.model;

public class WXResult extends BaseResult {
	public WXRespResult content;
	public String status;
}
