package com.synerel.sdk.statistics.config;

/**
 * The values that every statistics report carries. The app sets them at start and whenever the
 * user, the warehouse or the server time changes.
 */
public class CpConfig {

	/** Prefixes of page and event names: "page_" and "active_" followed by the app's short name. */
	public static String page_prefix = "page_weipintuan_";
	public static String event_prefix = "active_weipintuan_";

	/** Events sent when the app comes back to the foreground or goes to the background. */
	public static String active_backstage_wake = event_prefix + "backstage_wake";
	public static String active_switching_back = event_prefix + "switching_back";

	public static String app_name;
	public static String app_source;
	public static String channel;
	public static String campain_id;
	public static String device_token;
	public static String push_flag;

	public static String userid;
	public static String vipruid;
	public static String user_class;
	public static String user_group;

	public static String warehouse;
	public static String location;
	public static String longitude;
	public static String latitude;

	/** Server time minus local time, in milliseconds, added to every report's times. */
	public static long time_deviation = 0;

	/** When this process started its statistics session, and a random number for it. */
	public static long initTime = System.currentTimeMillis();
	public static int random = new java.util.Random().nextInt(Integer.MAX_VALUE);

	/** Whether API reports carry a traceroute of the host. */
	public static boolean isOpenTraceRoute = false;

	/**
	 * Sets the app's short name into the page and event prefixes and the wake/back events.
	 */
	public static void setAppShort(String appShort) {
		page_prefix = "page_" + appShort + "_";
		event_prefix = "active_" + appShort + "_";
		active_backstage_wake = event_prefix + "backstage_wake";
		active_switching_back = event_prefix + "switching_back";
	}
}
