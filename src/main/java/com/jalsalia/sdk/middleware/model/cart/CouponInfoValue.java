/*
 * Wraps one string-keyed map of FavCouponInfo, passing the same map reference in and out of its
 * accessors.
 */
package com.jalsalia.sdk.middleware.model.cart;

import java.util.HashMap;

public class CouponInfoValue {
	private HashMap<String, FavCouponInfo> fav_coupon;
    public HashMap<String, FavCouponInfo> getFavCoupon() {	
		return fav_coupon;
	}	
	public void setFavCoupon(HashMap<String, FavCouponInfo> fav_coupon) {
		this.fav_coupon = fav_coupon;
	}
}
