/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the digest as lowercase hex, or an
 * empty string when either checked exception is caught.
 */
package com.jalsalia.vshhc.base.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 在线客服签名用的MD5.
 */
public class Live800Encode {

    /**
     * UTF-8字节的MD5，小写十六进制；出错时返回空串.
     */
    public static String getMD5Encode(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff keeps negative bytes in 0 to 255 and %02x pads to two digits, so byte 5
                // gives "05" and every result is 32 characters; a null source throws
                // NullPointerException from getBytes, which neither catch handles.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
