package com.jalsalia.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES (ECB, PKCS5 padding) of sensitive request values (id numbers, device ids), Base64
 * encoded. The key is the SDK's api key, padded to the 24 bytes that DESede takes.
 */
public class Des3Helper {

	/**
	 * @param flag Base64 flags of the result (0 for the default)
	 * @return the cipher text, or null when the text is null or encryption fails
	 */
	public static String des3EncodeECB(String text, int flag) {
		if (text == null) {
			return null;
		}
		try {
			byte[] key = new byte[24];
			String apiKey = SdkConfig.self().getApi_key();
			byte[] src = (apiKey == null ? "" : apiKey).getBytes("UTF-8");
			System.arraycopy(src, 0, key, 0, Math.min(src.length, key.length));
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESedeKeySpec(key)));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), flag | Base64.NO_WRAP);
		} catch (Exception e) {
			MyLog.error(Des3Helper.class, "des3EncodeECB", e);
			return null;
		}
	}
}
