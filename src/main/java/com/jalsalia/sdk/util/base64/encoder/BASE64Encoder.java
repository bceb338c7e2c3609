package com.jalsalia.sdk.util.base64.encoder;

import android.util.Base64;

/**
 * Standard Base64 (no line breaks) of a byte array.
 */
public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
