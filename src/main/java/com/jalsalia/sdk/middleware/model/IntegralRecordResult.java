package com.jalsalia.sdk.middleware.model;

public class IntegralRecordResult extends BaseResult {
	public String create_time;
	public int point;
	public String remark;
}
