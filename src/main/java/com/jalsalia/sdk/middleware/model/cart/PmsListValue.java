/*
 * Groups the pieces of one list result: string-keyed maps of CartNativeResult brand and size
 * values, two Active values and a CouponInfoValue. The accessors store and return references
 * unchanged, with no checks.
 */
package com.jalsalia.sdk.middleware.model.cart;

import java.util.HashMap;

public class PmsListValue {
	private HashMap<String, CartNativeResult.BrandValue> brand;
    private HashMap<String, CartNativeResult.SizeValue> size;
    private CartNativeResult.Active active;
    /**
     * Same Active type as active; the two are set and read independently, and either may be null.
     */
    private CartNativeResult.Active inactive;
    private CouponInfoValue coupon;
    public HashMap<String, CartNativeResult.BrandValue> getBrand() {
		return brand;
	}

	public void setBrand(HashMap<String, CartNativeResult.BrandValue> brand) {
		this.brand = brand;
	}

	public HashMap<String, CartNativeResult.SizeValue> getSize() {
		return size;
	}

	public void setSize(HashMap<String, CartNativeResult.SizeValue> size) {
		this.size = size;
	}

	public CartNativeResult.Active getActive() {
		return active;
	}

	public void setActive(CartNativeResult.Active active) {
		this.active = active;
	}

	public CartNativeResult.Active getInactive() {
		return inactive;
	}

	public void setInactive(CartNativeResult.Active inactive) {
		this.inactive = inactive;
	}
	
	public CouponInfoValue getCoupon() {
		return coupon;
	}
	public void setCoupon(CouponInfoValue coupon) {
		this.coupon = coupon;
	}
}
