package com.synerel.sdk.base.secure.encode;

/**
 * Base64 text as the server sends it (captcha pictures).
 */
public class Base64 {

    /**
     * The bytes the text stands for; an empty array for text that is not Base64.
     */
    public static byte[] decode(String str) {
        try {
            return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
