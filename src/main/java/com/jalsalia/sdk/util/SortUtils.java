package com.jalsalia.sdk.util;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Sorts a list by the value a named getter returns on each item. order "DESC" sorts
 * descending, anything else ascending. Items whose getter fails or returns null count as equal.
 */
public class SortUtils {

	private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

	private static final int INT = 0, STRING = 1, STRING_CRITICAL = 2;

	public static <T> void sortByInteger(List<T> list, String method, Class<?>[] methodArgsClass,
			Object[] methodArgs, String order) {
		sort(list, method, methodArgsClass, methodArgs, order, INT);
	}

	/**
	 * Text compared as the Chinese locale orders it (pinyin).
	 */
	public static <T> void sortByString(List<T> list, String method, Class<?>[] methodArgsClass,
			Object[] methodArgs, String order) {
		sort(list, method, methodArgsClass, methodArgs, order, STRING);
	}

	/**
	 * Text compared char by char (String.compareTo).
	 */
	public static <T> void sortByStringCritical(List<T> list, String method, Class<?>[] methodArgsClass,
			Object[] methodArgs, String order) {
		sort(list, method, methodArgsClass, methodArgs, order, STRING_CRITICAL);
	}

	private static <T> void sort(List<T> list, final String method, final Class<?>[] methodArgsClass,
			final Object[] methodArgs, final String order, final int type) {
		if (list == null) {
			return;
		}
		Collections.sort(list, new Comparator<T>() {
			@Override
			public int compare(T o1, T o2) {
				int result = 0;
				try {
					Method m1 = o1.getClass().getMethod(method, methodArgsClass);
					Method m2 = o2.getClass().getMethod(method, methodArgsClass);
					Object v1 = m1.invoke(o1, methodArgs);
					Object v2 = m2.invoke(o2, methodArgs);
					if (v1 == null || v2 == null) {
						return 0;
					}
					if (type == INT) {
						result = Integer.compare(Integer.parseInt(String.valueOf(v1).trim()),
								Integer.parseInt(String.valueOf(v2).trim()));
					} else if (type == STRING) {
						result = COLLATOR.compare(String.valueOf(v1), String.valueOf(v2));
					} else {
						result = String.valueOf(v1).compareTo(String.valueOf(v2));
					}
				} catch (Exception e) {
					return 0;
				}
				return "DESC".equals(order) ? -result : result;
			}
		});
	}
}
