package com.synerel.sdk.base.utils;

import okhttp3.HttpUrl;

/**
 * The SDK's fixed settings: the API host, the app's names and keys, and the device id (mars cid)
 * that every request carries.
 */
public class BaseConfig {

	/**
	 * The API server that every SDK request path starts with: the setting (system property)
	 * sdk.api.domain, by default a server on this machine.
	 */
	public static String DOMAIN = System.getProperty("sdk.api.domain", "http://localhost:8080");

	/**
	 * The address a request is sent to: one on an outside host that the code names goes to DOMAIN
	 * instead, with the same path and query, so no run reaches those hosts; this machine's stay.
	 */
	public static String local(String url) {
		HttpUrl given = HttpUrl.parse(url);
		HttpUrl domain = HttpUrl.parse(DOMAIN);
		if (given == null || domain == null || given.host().equals(domain.host())
				|| given.host().equals("localhost") || given.host().equals("127.0.0.1")) {
			return url;
		}
		return given.newBuilder().scheme(domain.scheme()).host(domain.host()).port(domain.port()).build().toString();
	}

	public static String API_KEY = "";

	public static String APP_ID = "";

	public static String APP_NAME = "";

	public static String APP_VERSION = AndroidUtils.getAppVersionName("1.0.0");

	public static String SOURCE = "";

	/** The device id, read once when the class loads. */
	public static String MARSCID = AndroidUtils.getDeviceId();

	public static String WX_APP_ID = "";

	public static String WX_APP_SCRIPT = "";

	public static String WB_APP_KEY = "";
}
