/*
 * Groups a return's refund figures: virtual money as a string, plus a money breakdown and a
 * refund-type breakdown held in two inner classes.
 */
package com.jalsalia.sdk.middleware.model;

public class ReturnGoldResult {
	public String return_virtual_money;
	
	public ReturnMoney return_money;
	public class ReturnMoney{
		public float discount;
		public float goods;
		public float return_fee;
		public float transport_fee;
	}
	
	public ReturnType return_type;
	public class ReturnType{
		public String type;
		public float gift_money;
		public float fav_money;
		public float credit_card;
		public float wallet;
	}

}
