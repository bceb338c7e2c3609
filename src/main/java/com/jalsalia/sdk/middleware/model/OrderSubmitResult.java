/*
 * Holds what submitting an order returns: its order number, amount, carriage and payment type,
 * from JSON keys of the same names.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The order submit response, its fields named as the server's JSON keys.
 */
public class OrderSubmitResult extends BaseResult {
	/**
	 * carriage and pay_type are strings here, while OrderResult keeps them as a double and an int.
	 */
	private String carriage;
	private double money;
	private String order_sn;
	private String pay_type;

	public String getCarriage() {
		return carriage;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
}
