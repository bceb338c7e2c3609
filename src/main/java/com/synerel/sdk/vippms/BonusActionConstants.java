/*
 * String action keys, each prefixed with this class's fully qualified name to keep them distinct
 * from keys built on other class names.
 */
package com.synerel.sdk.vippms;

public class BonusActionConstants {
	private static final String PREFIX = BonusActionConstants.class.getName() + ".";

	public static final String BONUS_ACTIVATED_REFRESH = PREFIX + "bonus_activated_refresh";
	public static final String COUPON_ACTIVATED_REFRESH = PREFIX + "coupon_activated_refresh";
}
