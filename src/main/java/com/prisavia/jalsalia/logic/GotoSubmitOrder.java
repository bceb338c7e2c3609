/*
 * Holds the four string values needed to go to order submission: the user token, a favourable id,
 * a favourable amount and a coupon. It is returned as an interception result. The constructor sets
 * all four values, and each can later be read or replaced on its own.
 */
package com.prisavia.jalsalia.logic;

public class GotoSubmitOrder implements UrlOverrideResult{

	private String userToken;
	private String favourableId;
	/**
	 * The amount is kept as a String, so no numeric parsing or range check happens in this holder.
	 */
	private String favourableMoney;
	private String coupon;

	public GotoSubmitOrder(String userToken, String favourableId, String favourableMoney,
			String coupon) {
		this.userToken = userToken;
		this.favourableId = favourableId;
		this.favourableMoney = favourableMoney;
		this.coupon = coupon;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getFavourableId() {
		return favourableId;
	}

	public void setFavourableId(String favourableId) {
		this.favourableId = favourableId;
	}

	public String getFavourableMoney() {
		return favourableMoney;
	}

	public void setFavourableMoney(String favourableMoney) {
		this.favourableMoney = favourableMoney;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
}
