/*
 * Produces the signature string for a value by hashing it with MD5.
 */
package com.jalsalia.vchat.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 客服页面用的签名.
 */
public class CommonUtils {

	/**
	 * 值的MD5(小写十六进制)，交给会话页校验；值为空或出错时返回null.
	 */
	public static String getApiSign(String value) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each byte non-negative so it prints as exactly two hex
				// digits; a 16-byte digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
