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
}
