/*
 * Defines the PMS use-state action key, prefixed with the CouponActionConstants class name.
 */
package com.synerel.sdk.vippms;

public class VipPMSActionConstants {
	private static final String PREFIX = CouponActionConstants.class.getName() + ".";

	public static final String PMS_USE_STATE_CHANGED = PREFIX + "PMS_USE_STATE_CHANGED";
}
