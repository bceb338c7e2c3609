package com.ralvevo.jalsalia.util;

import android.content.Context;

import com.prisavia.jalsalia.util.Utils;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 常用判断 (the program's Utils with the older names): empty checks, device id, text checks.
 */
public class CommonUtils extends Utils {

	/**
	 * True for what isNull takes as empty, and for an empty array, collection or map.
	 */
	public static boolean isEmpty(Object obj) {
		if (isNull(obj)) {
			return true;
		}
		if (obj instanceof Object[]) {
			return ((Object[]) obj).length == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		return false;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static boolean notEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static boolean isNullOrEmpty(Object obj) {
		return isEmpty(obj);
	}

	public static String getDeviceUuid(Context context) {
		return getMid(context);
	}

	/** 是否全是汉字 */
	public static boolean isChinese(String text) {
		return text != null && Pattern.matches("[\\u4e00-\\u9fa5]+", text);
	}

	/** 手机号码: 11位, 1开头 */
	public static boolean isMobile(String text) {
		return text != null && Pattern.matches("1\\d{10}", text);
	}

	public static boolean isMobileNumber(String text) {
		return isMobile(text);
	}
}
