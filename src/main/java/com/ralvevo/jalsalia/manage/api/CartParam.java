/*
 * Carries the cart request values that BagAPI reads: addCart takes sku_id and num, delCart takes
 * cart_id, and getNewVipCart takes the four String fields, while getCart, getVipCart and clearCart
 * read none of them.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * 购物车请求参数
 */
public class CartParam extends BaseParam {
	/**
	 * Boxed Integer, so an unset value is null rather than 0.
	 */
	private Integer sku_id;
	private Integer num;
	private Integer cart_id;
	/**
	 * Favourable, coupon and user values are kept as text; nothing here checks their form.
	 */
	private String favourable_id;
	private String favourablemoney;
	private String coupon;
	private String user_id;

	public Integer getSku_id() {
		return sku_id;
	}

	public void setSku_id(Integer sku_id) {
		this.sku_id = sku_id;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Integer getCart_id() {
		return cart_id;
	}

	public void setCart_id(Integer cart_id) {
		this.cart_id = cart_id;
	}

	public String getFavourable_id() {
		return favourable_id;
	}

	public void setFavourable_id(String favourable_id) {
		this.favourable_id = favourable_id;
	}

	public String getFavourablemoney() {
		return favourablemoney;
	}

	public void setFavourablemoney(String favourablemoney) {
		this.favourablemoney = favourablemoney;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
