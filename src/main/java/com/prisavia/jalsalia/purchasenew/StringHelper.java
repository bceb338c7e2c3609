package com.prisavia.jalsalia.purchasenew;

import android.graphics.Color;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * String helpers of the purchase screens: checks, two-digit time parts and the spans of the
 * count-down texts.
 */
public class StringHelper {

	/** True for null, empty or blank text. */
	public static boolean isNull(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** Two digits at least: 5 gives "05", 12 gives "12". */
	public static String formatTime(int time) {
		return time < 10 ? "0" + time : String.valueOf(time);
	}

	/**
	 * Seconds with their tenths from the leftover milliseconds: 5 s and 730 ms give "05.7".
	 */
	public static String formatTime(int seconds, int millis) {
		int tenths = Math.max(0, Math.min(9, millis / 100));
		return formatTime(seconds) + "." + tenths;
	}

	/** Whether start..end is a range of the text a span can cover. */
	private static boolean inRange(Spannable text, int start, int end) {
		return text != null && start >= 0 && end > start && end <= text.length();
	}

	/**
	 * Shows start..end (a number of a count-down) at the given size in pixels, and in red when
	 * isRed. A range outside the text (a unit the text lacks) leaves it as it is.
	 */
	public static Spannable redStr(Spannable text, int start, int end, int size, boolean isRed) {
		if (!inRange(text, start, end)) {
			return text;
		}
		text.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (isRed) {
			text.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return text;
	}

	/** Shows start..end in the colour; a range outside the text leaves it as it is. */
	public static Spannable setTextColorStr(Spannable text, int start, int end, int color) {
		if (!inRange(text, start, end)) {
			return text;
		}
		text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
}
