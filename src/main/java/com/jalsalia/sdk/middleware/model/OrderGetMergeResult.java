/*
 * Holds one order that can be merged: its number, buyer, time, amount and whether it is the main
 * order, read from JSON keys of the same names.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The order get merge response, its fields named as the server's JSON keys.
 */
public class OrderGetMergeResult extends BaseResult {
	private String add_time;
	private String buyer;
	/**
	 * An int here, while money below is text; OrderResult keeps money as a double.
	 */
	private int is_main;
	private String money;
	private String order_sn;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getBuyer() {
		return buyer;
	}

	public int getIs_main() {
		return is_main;
	}

	public void setIs_main(int is_main) {
		this.is_main = is_main;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
}
