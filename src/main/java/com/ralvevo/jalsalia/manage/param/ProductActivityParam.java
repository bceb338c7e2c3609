/*
 * Adds one brand id to BaseParam, kept as a string and named brandid without an underscore.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class ProductActivityParam extends BaseParam{
	
	private String brandid;

	public String getBrandid() {
		return brandid;
	}

	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}
	

}
