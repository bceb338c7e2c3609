package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The gifts record list response, its fields named as the server's JSON keys.
 */
public class GiftsRecordListResult extends BaseResult {
	public String add_time;
	public String money;
	public String order_sn;
	public String type;
}
