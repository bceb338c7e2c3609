package com.prisavia.jalsalia.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Text helpers of the purchase program. The checks it shares with the SDK's sign-in screens
 * (isNull, isBlank, isCellphone, isPhone, isEmail, isNumOrLetter, isPureNumber, isChinese,
 * replacePhoneStr, strikeThrough) come from the SDK's StringHelper.
 */
public class StringHelper extends com.synerel.sdk.session.common.utils.StringHelper {

	/**
	 * Two digits at least: 5 gives "05", 12 gives "12".
	 */
	public static String formatTime(int time) {
		return time < 10 ? "0" + time : String.valueOf(time);
	}

	/**
	 * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
	 */
	public static String getFormatTime(int timeInSeconds) {
		return formatTime(timeInSeconds / 3600) + ":" + formatTime(timeInSeconds % 3600 / 60) + ":"
				+ formatTime(timeInSeconds % 60);
	}

	/**
	 * Drops every <...> tag and keeps the text between them (the SDK's removeHtmlTag).
	 */
	public static String removeHtmlTag(String text) {
		return com.jalsalia.sdk.util.StringHelper.removeHtmlTag(text);
	}

	/**
	 * Seconds as minutes and seconds, e.g. 125 gives "02分05秒"; whole hours are left out.
	 */
	public static String getFormatTimeMsg(int timeInSeconds) {
		int rest = timeInSeconds % 3600;
		return formatTime(rest / 60) + "分" + formatTime(rest % 60) + "秒";
	}

	/**
	 * Every occurrence of target replaced; a null text stays null.
	 */
	public static String replace(String text, String target, String replacement) {
		return text == null ? null : text.replace(target, replacement);
	}

	/**
	 * A web address (http or https) rather than a local file path.
	 */
	public static boolean isRemotePath(String path) {
		return path != null && (path.startsWith("http://") || path.startsWith("https://"));
	}

	/**
	 * A non-negative decimal number such as "12" or "12.50".
	 */
	public static boolean isValidNumber(String str) {
		return str != null && Pattern.matches("\\d+(\\.\\d+)?", str.trim());
	}

	/**
	 * Letters and digits only, with at least one of each.
	 */
	public static boolean isNumAndLetter(String str) {
		return str != null && Pattern.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z0-9]+", str);
	}

	/**
	 * 6 to 20 characters of letters, digits and punctuation, not all digits and not all letters.
	 */
	public static boolean isValidPasswordNew(String str) {
		return str != null && str.length() >= 6 && str.length() <= 20
				&& Pattern.matches("[\\x21-\\x7e]+", str)
				&& !Pattern.matches("\\d+", str) && !Pattern.matches("[A-Za-z]+", str);
	}

	/**
	 * The stream's whole text (UTF-8); the stream is closed.
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}

	/**
	 * True when the text holds a character outside the Basic Multilingual Plane (emoji) or a
	 * symbol from the emoji blocks.
	 */
	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when both lists hold the same texts, whatever their order; two nulls are equal.
	 */
	public static boolean compare(List<String> a, List<String> b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
	}

	/**
	 * The label followed by the price, only the price struck through (e.g. "市场价" and "¥99").
	 */
	public static android.text.SpannableString strikeThrough(String label, String price) {
		String head = label == null ? "" : label;
		String tail = price == null ? "" : price;
		android.text.SpannableString span = new android.text.SpannableString(head + tail);
		span.setSpan(new android.text.style.StrikethroughSpan(), head.length(), span.length(),
				android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * True for null and for a value whose text is empty or blank (numbers are never empty).
	 */
	public static boolean isNull(Object value) {
		return value == null || value.toString().trim().length() == 0;
	}
}
