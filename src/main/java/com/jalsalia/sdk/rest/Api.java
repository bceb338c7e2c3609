package com.jalsalia.sdk.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request: the host (with the service path) and its parameters, kept in key order.
 */
public abstract class Api {

	private final TreeMap<String, String> params = new TreeMap<String, String>();

	public abstract String getService();

	protected abstract String getHost();

	/**
	 * The value's text; a null or empty key and a null value are ignored, a repeated key
	 * overwrites.
	 */
	public void setParam(String key, Object value) {
		if (key != null && key.length() > 0 && value != null) {
			params.put(key, String.valueOf(value));
		}
	}

	public TreeMap<String, String> getParams() {
		return params;
	}

	public String getRequest() {
		return getRequest(null);
	}

	/**
	 * The GET URL: the host (getHost() when host is null), then "?" and the URL-encoded
	 * parameters joined by "&".
	 */
	public String getRequest(String host) {
		StringBuilder sb = new StringBuilder(host == null ? String.valueOf(getHost()) : host);
		boolean first = sb.indexOf("?") < 0;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(first ? '?' : '&');
			first = false;
			sb.append(entry.getKey()).append('=');
			try {
				sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append(entry.getValue());
			}
		}
		return sb.toString();
	}
}
