package com.ralvevo.jalsalia.util;

import java.util.regex.Pattern;

/**
 * 输入校验: empty checks (from CommonUtils), e-mail address, minimum length.
 */
public class ValidateUtils extends CommonUtils {

	public static boolean isEmail(String text) {
		return text != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", text.trim());
	}

	public static boolean isLengthAtLeast(String text, int length) {
		return text != null && text.length() >= length;
	}

	/** True when the text is letters and digits only (and not empty). */
	public static boolean isLetterOrDigit(String text) {
		return text != null && Pattern.matches("[A-Za-z0-9]+", text);
	}
}
