package com.synerel.sdk.base.utils;

import java.math.BigDecimal;

/**
 * Parses numbers from the strings the server sends; a value that does not parse gives the default
 * (0 unless one is passed).
 */
public class NumberUtils {

	public static int getInt(String value) {
		return getInt(value, 0);
	}

	public static int getInt(String value, int defValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static long getLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	public static float getFloat(String value) {
		return getFloat(value, 0f);
	}

	public static float getFloat(String value, float defValue) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static double getDouble(String value) {
		return getDouble(value, 0d);
	}

	public static double getDouble(String value, double defValue) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * The value rounded half-up to the given number of decimals, with exactly that many shown.
	 */
	public static String format(double value, int scale) {
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
