package com.jalsalia.sdk.middleware.param;

public class DynamicResourceParam extends BaseParam {
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
