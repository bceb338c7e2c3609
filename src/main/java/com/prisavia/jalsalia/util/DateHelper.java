package com.prisavia.jalsalia.util;

import com.jalsalia.sdk.util.SdkConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the sale lists and orders. The count-down and order-time formats come from the
 * purchase screens' DateHelper; "now" is the server's time (device clock plus the offset that
 * BaseApplication hands to SdkConfig). Sell times from the server are in seconds.
 */
public class DateHelper extends com.prisavia.jalsalia.purchasenew.DateHelper {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	public DateHelper() {
		super();
	}

	public DateHelper(String timeInMillis) {
		super(timeInMillis);
	}

	public static long getNowTimemillis() {
		return System.currentTimeMillis() + SdkConfig.self().getServer_time();
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" as milliseconds; text that doesn't parse gives 0.
	 */
	public static long parseDateTimeToMillis(String dateTime) {
		try {
			return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(dateTime).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The time left of a sale from start to end (seconds): "剩N天" with a day or more left,
	 * "剩N小时" with less, "" before the start or after the end.
	 */
	public static String getDayCount(long start, long end) {
		long now = getNowTimemillis() / 1000;
		if (now < start || now > end) {
			return "";
		}
		long left = end - now;
		long days = left / (24 * 3600);
		if (days >= 1) {
			return "剩" + days + "天";
		}
		return "剩" + Math.max(1, left / 3600) + "小时";
	}

	/**
	 * 0 while the sale (start, end in seconds) has not begun, else the seconds left until its
	 * end (negative after it).
	 */
	public static long getTimeLeaving(String start, String end) {
		long now = getNowTimemillis() / 1000;
		try {
			if (now < Long.parseLong(start.trim())) {
				return 0;
			}
			return Long.parseLong(end.trim()) - now;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A preheat list title ("yyyy-MM-dd HH:mm:ss", or seconds) as "M月d日 HH:mm开抢"; a title that
	 * is no date comes back as it is.
	 */
	public static String parseDateToPreHeatSellTime(String title) {
		Date date = toDateOrNull(title);
		return date == null ? title : new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(date) + "开抢";
	}

	/**
	 * A sell start (seconds) as "M月d日 HH:mm开售".
	 */
	public static String parseDateToSellForRecommend(String sellTimeFrom) {
		Date date = toDateOrNull(sellTimeFrom);
		return date == null ? "" : new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(date) + "开售";
	}

	/**
	 * A start time in seconds as "M月d日 HH:mm开售" (today's as "今天 HH:mm开售").
	 */
	public static String translateToTimeString(long seconds) {
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(seconds * 1000);
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(getNowTimemillis());
		String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(start.getTime());
		if (start.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& start.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
			return "今天 " + time + "开售";
		}
		return new SimpleDateFormat("M月d日 ", Locale.CHINA).format(start.getTime()) + time + "开售";
	}

	public static String transferLongToDate(String format, Long millis) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * True when the time ("yyyy-MM-dd HH:mm:ss") has passed by the server's clock.
	 */
	public static boolean isBeforeNowBySeriveTime(String dateTime) {
		long time = parseDateTimeToMillis(dateTime);
		return time != 0 && time < getNowTimemillis();
	}

	/**
	 * True when the time ("yyyy-MM-dd HH:mm:ss") is still to come by the server's clock (e.g. a
	 * voucher not usable yet).
	 */
	public static boolean isOutDateBySeriveTime(String dateTime) {
		long time = parseDateTimeToMillis(dateTime);
		return time != 0 && time > getNowTimemillis();
	}

	/**
	 * True when the time ("yyyy-MM-dd HH:mm:ss" or seconds) has passed by the device's clock.
	 */
	public static boolean isBeforeNow(String dateTime) {
		Date date = toDateOrNull(dateTime);
		return date != null && date.getTime() < System.currentTimeMillis();
	}

	/**
	 * True when the time ("yyyy-MM-dd HH:mm:ss" or seconds) is still to come by the device's
	 * clock.
	 */
	public static boolean isAfterNow(String dateTime) {
		Date date = toDateOrNull(dateTime);
		return date != null && date.getTime() > System.currentTimeMillis();
	}

	private static Date toDateOrNull(String text) {
		if (text == null) {
			return null;
		}
		text = text.trim();
		try {
			if (text.matches("\\d+")) {
				return new Date(Long.parseLong(text) * 1000);
			}
			return toDate(text, DATE_TIME);
		} catch (ParseException e) {
			return null;
		}
	}
}
