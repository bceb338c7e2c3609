package com.jalsalia.sdk.middleware.param;

public class PasswordVerifyParam extends BaseParam {
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
