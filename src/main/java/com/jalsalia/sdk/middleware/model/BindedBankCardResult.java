package com.jalsalia.sdk.middleware.model;

/**
 * The binded bank card response, its fields named as the server's JSON keys.
 */
public class BindedBankCardResult extends BaseResult {
	private String bank_card_code;
	private String bank_code;
	private String user_name;

	public String getBank_card_code() {
		return bank_card_code;
	}

	public String getBank_code() {
		return bank_code;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
