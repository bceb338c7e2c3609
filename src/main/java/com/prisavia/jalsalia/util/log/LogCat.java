/*
 * Logging hooks that accept a tag and object and do nothing.
 */
package com.prisavia.jalsalia.util.log;

public class LogCat {
	public static void i(String id, Object obj) {
	}
	public static void e(String id, Object obj) {
	}

	public static void logCat(String id, Object obj) {
	}
}
