package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * The new user type response, its fields named as the server's JSON keys.
 */
public class NewUserTypeResult extends BaseResult {
	public Data data;

	public static class Data implements Serializable {
		public String user_type;

		public String getUser_type() {
			return user_type;
		}
	}
}
