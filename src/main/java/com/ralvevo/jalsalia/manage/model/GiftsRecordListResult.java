package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

public class GiftsRecordListResult extends BaseResult {
	public String add_time;
	public String money;
	public String order_sn;
	public String type;
}
