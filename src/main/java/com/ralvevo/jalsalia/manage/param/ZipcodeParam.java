/*
 * Adds one area id as an int, unlike AreadeliveryParam, which stores area_id as a string.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class ZipcodeParam extends BaseParam {
	private int area_id;

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

}
