package com.synerel.sdk.base.utils;

import java.security.MessageDigest;

public class Md5Util {

	/**
	 * The MD5 of the string's UTF-8 bytes, in lower-case hex; null if it cannot be made.
	 */
	public static String makeMD5(String str) {
		try {
			return makeMd5Sum(str.getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public static String makeMd5Sum(byte[] bytes) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return bytes2Hex(digest.digest(bytes));
		} catch (Exception e) {
			return null;
		}
	}

	public static String bytes2Hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
