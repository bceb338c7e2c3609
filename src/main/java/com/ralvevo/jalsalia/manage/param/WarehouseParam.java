/*
 * Adds an int type, which reads 0 until set, and a req_param string to BaseParam.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class WarehouseParam extends BaseParam {
	private int type;
	private String req_param;

	public String getReq_param() {
		return req_param;
	}

	public void setReq_param(String req_param) {
		this.req_param = req_param;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
