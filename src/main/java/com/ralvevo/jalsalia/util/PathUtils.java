package com.ralvevo.jalsalia.util;

import android.net.Uri;

/**
 * 路径: a file address as a path, anything else (content, http) as the address itself.
 */
public class PathUtils {

	public static String getPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
	}
}
