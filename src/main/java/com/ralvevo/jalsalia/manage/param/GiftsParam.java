/*
 * Has the same single favourable code field as GiftsListParam, declared separately, so neither
 * type can be passed where the other is expected.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class GiftsParam extends BaseParam {
	private String favourable_code;

	public String getFavourable_code() {
		return favourable_code;
	}

	public void setFavourable_code(String favourable_code) {
		this.favourable_code = favourable_code;
	}

}
