package com.jalsalia.sdk.middleware.model;

public class PayChannelResult extends BaseResult {
	private String bank_id;
	private String bank_name;
	private String pay_id;
	private String pay_type;
	private String pmsPayId;

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPmsPayId() {
		return pmsPayId;
	}

	public void setPmsPayId(String pmsPayId) {
		this.pmsPayId = pmsPayId;
	}
}
