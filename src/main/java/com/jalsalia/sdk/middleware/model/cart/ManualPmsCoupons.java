/*
 * Holds one coupon record in six fields whose camelCase accessors wrap snake_case field names.
 * There is no no-argument constructor, so an instance always starts from a serial number, a fav
 * string and an int field.
 */
package com.jalsalia.sdk.middleware.model.cart;

public class ManualPmsCoupons {
	private String coupon_sn;
	private String coupon_typename;
	private String coupon_fav_desc;
	private String coupon_name;
	private String couponFav;
	/**
	 * The one primitive field, so unlike the strings it cannot be null.
	 */
	private int couponField;
	/**
	 * Sets only three fields; coupon_typename, coupon_fav_desc and coupon_name stay null until
	 * their setters run.
	 */
	public ManualPmsCoupons(String couponSn, String couponFav,int couponField){
		this.coupon_sn = couponSn;
		this.couponFav = couponFav;
		this.couponField = couponField;
	}
	public String getCouponSn() {
		return coupon_sn;
	}
	public void setCouponSn(String couponSn) {
		this.coupon_sn = couponSn;
	}
	public String getCouponTypeName() {
		return coupon_typename;
	}
	public void setCouponTypeName(String couponTypeName) {
		this.coupon_typename = couponTypeName;
	}
	public String getCouponFavDesc() {
		return coupon_fav_desc;
	}
	public void setCouponFavDesc(String couponFavDesc) {
		this.coupon_fav_desc = couponFavDesc;
	}
	public String getCouponName() {
		return coupon_name;
	}
	public void setCouponName(String couponName) {
		this.coupon_name = couponName;
	}
	public int getCouponField() {
		return couponField;
	}
	public void setCouponField(int couponField) {
		this.couponField = couponField;
	}
	public String getCouponFav() {
		return couponFav;
	}

	public void setCouponFav(String couponFav) {
		this.couponFav = couponFav;
	}
}
