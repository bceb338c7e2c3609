/*
 * Static settings for the warehouse module: Baidu location keys for debug and release, an API root
 * under BaseConfig.DOMAIN, and flags for update results and alerts.
 */
package com.synerel.sdk.warehouse;

import com.synerel.sdk.base.utils.BaseConfig;

public class WareHouseConfig {
	
	public static String BAIDU_LOCATION_CLIENT_DEBUG_KEY = "YOUR_BAIDU_LOCATION_DEBUG_KEY";
	public static String BAIDU_LOCATION_CLIENT_RELEASE_KEY = "YOUR_BAIDU_LOCATION_RELEASE_KEY";
	
	public static final String API_ROOT = BaseConfig.DOMAIN + "/neptune";
	public static boolean showUpdateResult = false;
	
	public static boolean alwaysShowQueryLocationAlert = false;
	
	public static boolean showUpdateWareHouseAlert = true;
}
