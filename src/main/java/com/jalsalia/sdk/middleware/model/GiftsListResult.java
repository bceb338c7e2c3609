package com.jalsalia.sdk.middleware.model;

public class GiftsListResult extends BaseResult {
	public String favourable_id;
	public boolean isUsable;
	public String money;
	public String notpay;
	public String stop_time;
}
