/*
 * Adds one favourable code string to BaseParam; its fields match GiftsParam exactly, but the two
 * are separate types.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class GiftsListParam extends BaseParam {
	private String favourable_code;

	public String getFavourable_code() {
		return favourable_code;
	}

	public void setFavourable_code(String favourable_code) {
		this.favourable_code = favourable_code;
	}

}
