/*
 * Carries a return request for one order: the order number, the goods, sizes and reasons chosen,
 * the return type, and the bank account details (account, holder name, bank and branch).
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * Parameters of the return request; each field goes out under its own name.
 */
public class ReturnParam extends BaseParam {
	/**
	 * Account and bank fields are stored as given, with no check here.
	 */
	private String account;
	private String bank_branch;
	private String bank_name;
	/**
	 * good_ids, reason_ids and size_ids are single Strings despite their plural names; this class
	 * does not split or check them.
	 */
	private String good_ids;
	private String name;
	private String order_sn;
	private String reason_ids;
	/**
	 * Primitive int, so an unset return type reads 0.
	 */
	private int return_type;
	private String size_ids;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBank_branch() {
		return bank_branch;
	}

	public void setBank_branch(String bank_branch) {
		this.bank_branch = bank_branch;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getGood_ids() {
		return good_ids;
	}

	public void setGood_ids(String good_ids) {
		this.good_ids = good_ids;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getReason_ids() {
		return reason_ids;
	}

	public void setReason_ids(String reason_ids) {
		this.reason_ids = reason_ids;
	}

	public int getReturn_type() {
		return return_type;
	}

	public void setReturn_type(int return_type) {
		this.return_type = return_type;
	}

	public String getSize_ids() {
		return size_ids;
	}

	public void setSize_ids(String size_ids) {
		this.size_ids = size_ids;
	}
}
