/*
 * Gathers the values one order submission carries on top of BaseParam: cart, user, login,
 * favourable, address and standby ids, a brand list, a coupon, invoice and transport-day strings,
 * a payment type and password, the use_pos and use_purse ints, and a pms_hash string. Each field
 * is private and is reached only through its getter and setter. All fields except the two ints
 * stay null until they are set.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class OrderSubmitParam extends BaseParam {
	/**
	 * Held in a single string, so when several brand ids are involved the caller must join them
	 * into this one value.
	 */
	private String brand_ids; // 参与的品牌ID列表，可能多个品牌
	private String user_id;
	private String cart_id;
	private String coupon; // 优惠券号
	private int use_pos; // 默认是0
	private String login_id;
	private String favourable_id;
	private String address_id;// 地址id
	private String invoice;
	private String transport_day;
	/**
	 * Held as a string here, while OrderEditPayParam keeps pay_type as an int, so the value must
	 * be converted when moving it between the two.
	 */
	private String pay_type;
	/**
	 * Stored as an int flag rather than a boolean, so it reads 0 when never set.
	 */
	private int use_purse;// 是否使用帐户余额支付
	private String standby_id;
	private String pay_password;
	private String pms_hash;
	
	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public String getPms_hash() {
		return pms_hash;
	}

	public void setPms_hash(String pms_hash) {
		this.pms_hash = pms_hash;
	}

	public String getBrand_ids() {
		return brand_ids;
	}

	public void setBrand_ids(String brand_ids) {
		this.brand_ids = brand_ids;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public int getUse_pos() {
		return use_pos;
	}

	public void setUse_pos(int use_pos) {
		this.use_pos = use_pos;
	}

	public String getLogin_id() {
		return login_id;
	}

	public void setLogin_id(String login_id) {
		this.login_id = login_id;
	}

	public String getFavourable_id() {
		return favourable_id;
	}

	public void setFavourable_id(String favourable_id) {
		this.favourable_id = favourable_id;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getTransport_day() {
		return transport_day;
	}

	public void setTransport_day(String transport_day) {
		this.transport_day = transport_day;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getStandby_id() {
		return standby_id;
	}

	public void setStandby_id(String standby_id) {
		this.standby_id = standby_id;
	}

	public void setUse_purse(int use_purse) {
		this.use_purse = use_purse;
	}

	public int getUse_purse() {
		return use_purse;
	}

	public void setPay_password(String pay_password) {
		this.pay_password = pay_password;
	}

	public String getPay_password() {
		return pay_password;
	}

}
