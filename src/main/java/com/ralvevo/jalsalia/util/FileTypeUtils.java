package com.ralvevo.jalsalia.util;

/**
 * 文件类型: "photo" for JPEG, PNG, GIF and BMP content (by its first bytes), else "unknown".
 */
public class FileTypeUtils {

	public static String getFileType(byte[] data) {
		if (data != null && data.length >= 4) {
			int b0 = data[0] & 0xff, b1 = data[1] & 0xff, b2 = data[2] & 0xff, b3 = data[3] & 0xff;
			if ((b0 == 0xff && b1 == 0xd8) || (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G')
					|| (b0 == 'G' && b1 == 'I' && b2 == 'F') || (b0 == 'B' && b1 == 'M')) {
				return "photo";
			}
		}
		return "unknown";
	}
}
