package com.prisavia.jalsalia.pay.alipay;

/**
 * Standard Base64 (no line breaks) of the payer's result, as the server checks it.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
