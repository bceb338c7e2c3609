/*
 * Adds one area identifier, kept as a string in a package-private field, to the request fields
 * BaseParam supplies.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class AreadeliveryParam extends BaseParam{
	
	String area_id;

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	

}
