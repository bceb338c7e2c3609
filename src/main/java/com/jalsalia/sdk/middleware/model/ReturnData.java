/*
 * Holds the money figures of a return as seven doubles plus a list of rule strings, each with a
 * plain getter and setter. No field is derived from another here. total_money is stored as given,
 * not summed from the other amounts, so a caller that changes one amount must update the rest
 * itself.
 */
package com.jalsalia.sdk.middleware.model;

import com.synerel.sdk.returngoods.Return;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Return data data, its fields named as the server's JSON keys.
 */
public class ReturnData implements Serializable {
	/**
	 * Every amount is a primitive double, so an unset one reads 0.0.
	 */
	private double active_money;
	private double coupon_money;
	private double money;
	private double pay_money;
	private double return_back_carriage;
	private double return_carriage;
	/**
	 * return_rules is stored and returned by reference, so edits to the caller's list show here.
	 * It stays null unless set.
	 */
	private ArrayList<String> return_rules;
	private double total_money;

	public double getActive_money() {
		return active_money;
	}

	public void setActive_money(double active_money) {
		this.active_money = active_money;
	}

	public double getCoupon_money() {
		return coupon_money;
	}

	public void setCoupon_money(double coupon_money) {
		this.coupon_money = coupon_money;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getPay_money() {
		return pay_money;
	}

	public void setPay_money(double pay_money) {
		this.pay_money = pay_money;
	}

	public double getReturn_back_carriage() {
		return return_back_carriage;
	}

	public void setReturn_back_carriage(double return_back_carriage) {
		this.return_back_carriage = return_back_carriage;
	}

	public double getReturn_carriage() {
		return return_carriage;
	}

	public void setReturn_carriage(double return_carriage) {
		this.return_carriage = return_carriage;
	}

	public ArrayList<String> getReturn_rules() {
		return return_rules;
	}

	public void setReturn_rules(ArrayList<String> return_rules) {
		this.return_rules = return_rules;
	}

	public double getTotal_money() {
		return total_money;
	}

	public void setTotal_money(double total_money) {
		this.total_money = total_money;
	}
}
