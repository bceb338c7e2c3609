package com.jalsalia.sdk.middleware.model;

/**
 * The super script response, its fields named as the server's JSON keys.
 */
public class SuperScriptResult extends BaseResult {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
