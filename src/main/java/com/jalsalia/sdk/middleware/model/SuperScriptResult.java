package com.jalsalia.sdk.middleware.model;

public class SuperScriptResult extends BaseResult {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
