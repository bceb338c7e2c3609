/*
 * Carries the refund breakdown of an order: the paid amount, promotion, coupon, card deduction,
 * virtual cash and freight figures. Money values are unparsed Strings, except return_surplus and
 * return_money, which are ints. Every field is private and reached only through its getter and
 * setter, and the class is Serializable.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * Order return money result
 *
 */
public class OrderReturnMoneyResult implements Serializable{
	/** 订单实付款 */
	private String order_fee;
	/** cod账户已还款金额字段payFav*/
	private String payFav;
	/** (预售订单)货到付款未付款订单返回0 */
	private int return_surplus; //预售业务字段，如果是预售且未付尾款，此处为0
	/**
	 * An int, unlike the String amounts around it, so it holds whole numbers only; a value such as
	 * 12.5 cannot be stored.
	 */
	private int return_money;
	/** 可获得的促销优惠金额 */
	private String activeFavMoney;
	/** 优惠活动金额退回金额 */
	private String fav_money;
	/**
	 * 【运费】除去促销优惠金额外返回客户实付运费额度：[order.shipfee - order.favShipFee]， <br />
	 * 当favShipFee大于shipfee时，会出现负数，额度为负数表明不返款
	 * */
	private String back_fee;
	/** 【订单总额】不包含运费，总共可返款的额度 */
	private String return_goods_money;
	/** 【实付留存】【商品】+【运费】减【优惠金额】，客户实际留存金额 */
	private String return_total_money;
	/** 优惠券金额 */
	private String coupon_money;
	/** 【平安金额】平安卡扣款 */
	private String pingan_money;
    /** 【虚拟现金】退回虚拟现金 */
    private String return_virtual_money;
    /**礼品卡返回字符串**/
    private String gift_card_show;

	/**
	 * Returns 0 both for a presale order with an unpaid balance and when the value was never set,
	 * because 0 is the int default.
	 */
	public int getReturn_surplus() {
    	return return_surplus;
    }
	public void setReturn_surplus(int return_surplus) {
    	this.return_surplus = return_surplus;
    }
	public int getReturn_money() {
    	return return_money;
    }
	public void setReturn_money(int return_money) {
    	this.return_money = return_money;
    }
	public String getOrder_fee() {
    	return order_fee;
    }
	public void setOrder_fee(String order_fee) {
    	this.order_fee = order_fee;
    }
	public String getActiveFavMoney() {
		return activeFavMoney;
	}
	public void setActiveFavMoney(String activeFavMoney) {
		this.activeFavMoney = activeFavMoney;
	}
	public String getFav_money() {
    	return fav_money;
    }
	public void setFav_money(String fav_money) {
    	this.fav_money = fav_money;
    }
	/**
	 * Returned as raw text; a ship fee of 8 with a favShipFee of 10 gives "-2", which means no
	 * freight refund.
	 */
	public String getBack_fee() {
    	return back_fee;
    }
	public void setBack_fee(String back_fee) {
    	this.back_fee = back_fee;
    }
	public String getReturn_goods_money() {
    	return return_goods_money;
    }
	public void setReturn_goods_money(String return_goods_money) {
    	this.return_goods_money = return_goods_money;
    }
	/**
	 * Only returns the stored text; none of the figures here is computed from the other fields.
	 */
	public String getReturn_total_money() {
    	return return_total_money;
    }
	public void setReturn_total_money(String return_total_money) {
    	this.return_total_money = return_total_money;
    }
	public String getCoupon_money() {
    	return coupon_money;
    }
	public void setCoupon_money(String coupon_money) {
    	this.coupon_money = coupon_money;
    }
	public String getPingan_money() {
    	return pingan_money;
    }
	public void setPingan_money(String pingan_money) {
    	this.pingan_money = pingan_money;
    }

    public String getReturn_virtual_money() {
        return return_virtual_money;
    }

    public void setReturn_virtual_money(String return_virtual_money) {
        this.return_virtual_money = return_virtual_money;
    }
	public String getPayFav() {
    	return payFav;
    }
	public void setPayFav(String payFav) {
    	this.payFav = payFav;
    }

    /**
     * Returns the gift card display text as set, or null if it was never set.
     */
    public String getGift_card_show() {
        return gift_card_show;
    }

    public void setGift_card_show(String gift_card_show) {
        this.gift_card_show = gift_card_show;
    }
}
