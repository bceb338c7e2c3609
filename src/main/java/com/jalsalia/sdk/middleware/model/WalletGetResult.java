/*
 * Holds one wallet entry: time, amount, target and type, all as Strings.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The wallet get response, its fields named as the server's JSON keys.
 */
public class WalletGetResult extends BaseResult {
	private String add_time;
	/**
	 * money is a String, so sums need parsing first.
	 */
	private String money;
	/**
	 * target has a getter but no setter in this class.
	 */
	private String target;
	private String type;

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

	public String getTarget() {
		return target;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
