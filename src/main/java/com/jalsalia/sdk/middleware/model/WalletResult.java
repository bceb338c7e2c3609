package com.jalsalia.sdk.middleware.model;

/**
 * The wallet response, its fields named as the server's JSON keys.
 */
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
