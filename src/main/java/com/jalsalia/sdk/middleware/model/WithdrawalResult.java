/*
 * Holds one withdrawal record as four strings: when it was added, the amount, its status and its
 * target. Nothing here parses them, so callers convert the amount and the time themselves.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The withdrawal response, its fields named as the server's JSON keys.
 */
public class WithdrawalResult extends BaseResult {
	private String add_time;
	private String money;
	private String status;
	private String target;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTarget() {
		return target;
	}
}
