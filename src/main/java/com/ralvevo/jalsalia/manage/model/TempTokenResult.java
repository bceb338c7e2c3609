/*
 * Carries a token pair on top of BaseResult; its equality, hash and string form use only
 * user_token and user_scret.
 */
package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

public class TempTokenResult extends BaseResult {


	private String user_token;

	private String user_scret;

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getUser_scret() {
		return user_scret;
	}

	public void setUser_scret(String user_scret) {
		this.user_scret = user_scret;
	}

	/**
	 * Compares both fields null-safely, so two null fields match; fields inherited from BaseResult
	 * are ignored, and an instance of any subclass can compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof TempTokenResult)) return false;

		TempTokenResult that = (TempTokenResult) o;

		if (user_scret != null ? !user_scret.equals(that.user_scret) : that.user_scret != null) return false;
		if (user_token != null ? !user_token.equals(that.user_token) : that.user_token != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Null fields count as 0; for example user_token "a" (hash 97) with a null user_scret
		// gives 97 * 31 + 0 = 3007.
		int result = user_token != null ? user_token.hashCode() : 0;
		result = 31 * result + (user_scret != null ? user_scret.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// The printed label is user_secret for the user_scret field.
		return "TempTokenResult{" +
				"user_token='" + user_token + '\'' +
				", user_secret='" + user_scret + '\'' +
				'}';
	}
}
