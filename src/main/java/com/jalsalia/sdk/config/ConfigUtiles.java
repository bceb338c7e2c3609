/*
 * Computes the MD5 digest of a file's bytes as hex text by streaming the file in 2048-byte chunks,
 * and returns null after logging when opening, reading or hashing fails.
 */
package com.jalsalia.sdk.config;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class ConfigUtiles {
	
    public static String getMD5(File file) {
		String md5 = null;
		MessageDigest messageDigest;
		FileInputStream fileInputStream = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			fileInputStream = new FileInputStream(file);
			byte buffer[] = new byte[2048];
			int length;
			while ((length = fileInputStream.read(buffer)) != -1) {
				// Only the bytes read on this pass are hashed, because the final read usually
				// fills the buffer only partly.
				messageDigest.update(buffer, 0, length);
			}
			byte[] digest = messageDigest.digest();
			md5 = Md5Util.bytes2Hex(digest);
		} catch (Exception e) {
			FWLog.error("failed to get md5,", e);
		} finally {
			// Null when opening the file failed, so there is nothing to close.
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					FWLog.error("failed to get md5,", e);
				}
			}
		}
		return md5;
	}

}
