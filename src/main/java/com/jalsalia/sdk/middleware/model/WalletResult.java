package com.jalsalia.sdk.middleware.model;

public class WalletResult extends BaseResult {
	private String phone;
	private int result;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
