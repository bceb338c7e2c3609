package com.synerel.sdk.base.utils;

public class ObjectUtils {

	/**
	 * True when both are null or a.equals(b).
	 */
	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean checkNull(Object obj) {
		return obj == null;
	}

	/**
	 * Throws NullPointerException with the message when obj is null.
	 */
	public static void checkNullAndThrow(Object obj, String message) {
		if (obj == null) {
			throw new NullPointerException(message);
		}
	}
}
