package com.jalsalia.sdk.middleware.model;

/**
 * The integral record response, its fields named as the server's JSON keys.
 */
public class IntegralRecordResult extends BaseResult {
	public String create_time;
	public int point;
	public String remark;
}
