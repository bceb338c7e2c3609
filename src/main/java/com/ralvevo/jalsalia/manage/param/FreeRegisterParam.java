/*
 * Carries an account's login id, user id and user name together with an old and a new password, as
 * plain Strings that stay null until set.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * Parameters of the free register request; each field goes out under its own name.
 */
public class FreeRegisterParam extends BaseParam {
	private String login_id;
	/**
	 * Both passwords are held as given; this class neither compares nor checks them.
	 */
	private String new_password;
	private String old_password;
	/**
	 * user_id and login_id are separate fields and may be set independently.
	 */
	private String user_id;
	private String username;

	public String getLogin_id() {
		return login_id;
	}

	public void setLogin_id(String login_id) {
		this.login_id = login_id;
	}

	public String getNew_password() {
		return new_password;
	}

	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}

	public String getOld_password() {
		return old_password;
	}

	public void setOld_password(String old_password) {
		this.old_password = old_password;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
