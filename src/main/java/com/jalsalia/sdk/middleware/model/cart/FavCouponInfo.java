/*
 * Bundles one CouponInfo with the data tied to it: two two-level string maps, a subtotal and a
 * flat string map. Every accessor stores or returns the reference it was given, so a caller that
 * changes a returned map changes this object too.
 */
package com.jalsalia.sdk.middleware.model.cart;

import java.util.HashMap;

public class FavCouponInfo  {
	private CouponInfo couponInfo;// 优惠券
	private HashMap<String, HashMap<String, String>> brandIdToGoodsId;
	private HashMap<String,HashMap<String,String>>  goodsIdToSizeId;
	/**
	 * Kept as a String, so any sum or comparison needs the caller to parse it first.
	 */
	private String subTotal;
	private HashMap<String,String> goodsFav;
	
	public HashMap<String, HashMap<String, String>> getBrandIdToGoodsId() {
		return brandIdToGoodsId;
	}
	public void setBrandIdToGoodsId(
			HashMap<String, HashMap<String, String>> brandIdToGoodsId) {
		this.brandIdToGoodsId = brandIdToGoodsId;
	}
	public HashMap<String, HashMap<String, String>> getGoodsIdToSizeId() {
		return goodsIdToSizeId;
	}
	public void setGoodsIdToSizeId(
			HashMap<String, HashMap<String, String>> goodsIdToSizeId) {
		this.goodsIdToSizeId = goodsIdToSizeId;
	}
	public String getSubTotal() {
		return subTotal;
	}
	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}
	public HashMap<String, String> getGoodsFav() {
		return goodsFav;
	}
	public void setGoodsFav(HashMap<String, String> goodsFav) {
		this.goodsFav = goodsFav;
	}
	public CouponInfo getCouponInfo() {
		return couponInfo;
	}
	public void setCouponInfo(CouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}
	
}
