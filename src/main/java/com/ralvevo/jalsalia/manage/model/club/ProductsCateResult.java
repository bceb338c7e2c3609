package com.ralvevo.jalsalia.manage.model.club;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The products cate response, its fields named as the server's JSON keys.
 */
public class ProductsCateResult extends BaseResult {
	private String cat_name;

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
}
