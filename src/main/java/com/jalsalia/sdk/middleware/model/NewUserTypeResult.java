package com.jalsalia.sdk.middleware.model;

/**
 * The new user type response, its fields named as the server's JSON keys.
 */
public class NewUserTypeResult extends BaseResult {
	public String data;
}
