/*
 * Holds one payment channel: the bank, card type, payment id, name, type and URL, and an integer
 * sort value. PayChannelListResult gathers these into separate credit and debit lists.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The pay channel response, its fields named as the server's JSON keys.
 */
public class PayChannelResult extends BaseResult {
	private String bank_id;
	private String bank_name;
	private String card_type;
	private String pay_id;
	private String pay_name;
	private String pay_type;
	private String pay_url;
	/**
	 * Named in camel case, unlike the fields around it, so its JSON key is pmsPayId as written; it
	 * has a getter but no setter.
	 */
	private String pmsPayId;
	/**
	 * Stays at 0 when the key is absent; nothing here orders channels by it.
	 */
	private int sort;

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

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public String getPmsPayId() {
		return pmsPayId;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
