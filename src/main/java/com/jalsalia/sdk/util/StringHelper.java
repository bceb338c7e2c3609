package com.jalsalia.sdk.util;

/**
 * Text helpers of the SDK.
 */
public class StringHelper {

	/**
	 * Drops every <...> tag and keeps the text between them. A null text gives "".
	 */
	public static String removeHtmlTag(String text) {
		if (text == null) {
			return "";
		}
		return text.replaceAll("<[^>]*>", "");
	}

	public static boolean isLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}
}
