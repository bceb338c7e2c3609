/*
 * Package-private set of float amounts for goods, return fee, discount and transport fee.
 */
package com.ralvevo.jalsalia.manage.model;

class ReturnMoney {
	public float goods;
	public float return_fee;
	public float discount;
	public float transport_fee;
}
