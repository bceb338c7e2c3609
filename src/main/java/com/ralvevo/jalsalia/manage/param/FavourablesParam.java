package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * Parameters of the favourables request; each field goes out under its own name.
 */
public class FavourablesParam extends BaseParam {
	private String favourable_code;
	private String login_id;

	public String getFavourable_code() {
		return favourable_code;
	}

	public void setFavourable_code(String favourable_code) {
		this.favourable_code = favourable_code;
	}

	public String getLogin_id() {
		return login_id;
	}

	public void setLogin_id(String login_id) {
		this.login_id = login_id;
	}
}
