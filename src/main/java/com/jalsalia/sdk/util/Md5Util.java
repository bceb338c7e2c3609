/*
 * Turns a byte array into its MD5 digest text, giving null whenever hashing throws, as it does for
 * null input.
 */
package com.jalsalia.sdk.util;

import java.security.MessageDigest;

/**
 * MD5 digest as 32 lower-case hex digits.
 */
public class Md5Util {

	public static String makeMd5Sum(byte[] bytes) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte unsigned, so -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
