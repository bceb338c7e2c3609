package com.jalsalia.sdk.middleware.model;

/**
 * The dynamic resource data response, its fields named as the server's JSON keys.
 */
public class DynamicResourceDataResult extends BaseResult {
	private String code;
	private String content;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
