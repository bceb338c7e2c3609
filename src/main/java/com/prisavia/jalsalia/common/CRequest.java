package com.prisavia.jalsalia.common;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a URL's query parameters.
 */
public class CRequest {

	/**
	 * Each query parameter of the URL with its (decoded) value; a URL without a query gives an
	 * empty map.
	 */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> params = new HashMap<String, String>();
		if (url == null) {
			return params;
		}
		Uri uri = Uri.parse(url);
		if (uri.isOpaque()) {
			return params;
		}
		for (String name : uri.getQueryParameterNames()) {
			params.put(name, uri.getQueryParameter(name));
		}
		return params;
	}
}
