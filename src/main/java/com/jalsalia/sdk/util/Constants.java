package com.jalsalia.sdk.util;

/**
 * Addresses of the purchase program's servers. They all stand under API_HOST, which the setting
 * "jalsalia.api.host" (a system property) gives; without it they point at this machine.
 */
public class Constants {

	public static final String API_HOST = System.getProperty("jalsalia.api.host", "http://localhost:8080");

	/** Reports that a push notification was opened; the caller appends the parameters. */
	public static final String NOTIFICATION_OPEN = API_HOST + "/notification/open?";
}
