/*
 * Package-private breakdown of float amounts across fee, gift money, fav money, wallet and credit
 * card, plus a type string.
 */
package com.ralvevo.jalsalia.manage.model;

class ReturnType {
	public float return_fee;
	public float gift_money;
	public float fav_money;
	public float wallet;
	public String type;
	public float credit_card;
}
