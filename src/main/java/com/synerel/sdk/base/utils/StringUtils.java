package com.synerel.sdk.base.utils;

public class StringUtils {

	/**
	 * True for null, "" and any value that reads as the number zero ("0", "0.00").
	 */
	public static boolean isEmptyOrZero(String value) {
		if (value == null || value.trim().length() == 0) {
			return true;
		}
		try {
			return Double.parseDouble(value.trim()) == 0d;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
