/*
 * Action keys prefixed with this class's fully qualified name; CouponController sends
 * COUPON_LIST_REFRESH and COUPON_USE_STATE_CHANGED as local broadcasts.
 */
package com.synerel.sdk.vippms;

public class CouponActionConstants {
	private static final String PREFIX = CouponActionConstants.class.getName() + ".";

	public static final String COUPON_LIST_REFRESH = PREFIX + "COUPON_LIST_REFRESH";
	public static final String COUPON_USE_STATE_CHANGED = PREFIX + "COUPON_USE_STATE_CHANGED";
	public static final String COUPON_CUSTOMER_GUIDE_SHOWN = PREFIX + "COUPON_CUSTOMER_GUIDE_SHOWN";
}
