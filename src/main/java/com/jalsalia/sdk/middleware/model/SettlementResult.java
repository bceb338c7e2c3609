/*
 * Holds checkout totals for the whole settlement plus two string-keyed maps: per-cart details as
 * SettlementInfoResult and per-order totals as SettlementOrder.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.HashMap;

public class SettlementResult {
	public double couponTotal;
	public double activeFavTotal;
	public double activeCouponTotal;
	public double marketTotal;
	public double paymentFav;
	public double surplus;
	public double orderTotal;
	public double weight;
	public double shippingFee;
	public double goodsTotal;
	public double payTotal;
	
	public HashMap<String,SettlementInfoResult> cartInfo;
	public HashMap<String,SettlementOrder> orders;
	/**
	 * Repeats the outer total fields for one order and adds an int activeShippingFee; as an inner
	 * class it needs an enclosing SettlementResult to be created.
	 */
	public class SettlementOrder{
		public double couponTotal;
		public double activeFavTotal;
		public double activeCouponTotal;
		public double marketTotal;
		public double paymentFav;
		public double surplus;
		public double orderTotal;
		public double weight;
		public double shippingFee;
		public double goodsTotal;
		public double payTotal;
		public int activeShippingFee;
	}
}
