package com.ralvevo.jalsalia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeUtils {

	/** The time (ms) in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
	public static String LongToStr(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** A time left (ms) as "HH:mm:ss", e.g. 3725000 gives "01:02:05". */
	public static String formatTime(long millis) {
		return com.prisavia.jalsalia.util.StringHelper.getFormatTime((int) (millis / 1000));
	}

	/** The time (ms) days days from now, on the server's clock. */
	public long getDaysLater(int days) {
		return System.currentTimeMillis() + com.ralvevo.jalsalia.common.BaseApplication.SERVIER_TIME
				+ days * 24L * 60 * 60 * 1000;
	}
}
