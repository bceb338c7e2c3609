package com.synerel.sdk.base.utils;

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
