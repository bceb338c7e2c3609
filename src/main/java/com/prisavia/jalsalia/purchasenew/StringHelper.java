package com.prisavia.jalsalia.purchasenew;

/**
 * String checks of the purchase screens.
 */
public class StringHelper {

	/** True for null, empty or blank text. */
	public static boolean isNull(String text) {
		return text == null || text.trim().length() == 0;
	}
}
