/*
 * Swaps a request URL's host for an address from DnsResolver and reports that address back when
 * the request fails. The static config fields must be set before init, which copies them into a
 * map, sets the initialized flag, registers a tracker that forwards events to
 * CpAplLog.submitAsync, and refreshes the resolver. On each instance, resolveUrl or
 * resolveUrlWithHeader must run before markDown, because markDown uses the ip that resolveUrl
 * stores. Before init, URLs come back unchanged and the static queries return false.
 */
package com.synerel.sdk.api;

import android.content.Context;
import android.net.Uri;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.smartroute.DnsResolver;
import com.synerel.sdk.smartroute.ITracking;
import com.synerel.sdk.statistics.CpAplLog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartRouteWrapper {
	public static final String HEADER_DOMAIN_NAME = "Host";
	public static final String X_VIP_HEADER_DOMAIN_NAME = "X-VIP-Host";

	/**
	 * These are read only inside init, so changing them afterwards has no effect until init is
	 * called again.
	 */
	public static String SR_CONFIG_API_KEY;
	public static String SR_CONFIG_API_SECRET;
	public static String SR_CONFIG_APP_NAME;
	public static String SR_CONFIG_APP_VERSION;
	public static String SR_CONFIG_SERVICE_URL;
	public static String SR_CONFIG_MID;
	public static String SR_CONFIG_INTERNAL_LOG_ENABLED;

	private static boolean initialized = false;

	String originUrl;
	Uri uri;
	String ip;

	public SmartRouteWrapper(String originUrl){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		this.originUrl = originUrl;
		uri = Uri.parse(originUrl);
	}

	public static void init(Context context){
		Map<String, String> configMap = new HashMap<String, String>();
		configMap.put("api_key", SR_CONFIG_API_KEY);
		configMap.put("api_secret", SR_CONFIG_API_SECRET);
		configMap.put("app_name", SR_CONFIG_APP_NAME);
		configMap.put("mid", SR_CONFIG_MID);
		configMap.put("app_version", SR_CONFIG_APP_VERSION);
		configMap.put("configServiceUrl", SR_CONFIG_SERVICE_URL);
		configMap.put("internal_log_enabled", SR_CONFIG_INTERNAL_LOG_ENABLED);
		
		// The flag is set before the resolver is initialised, so from this point every instance
		// and static query goes to the resolver.
		initialized = true;
		DnsResolver.getInstance().init(
				context,
				configMap,
				new ITracking(){
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(HackLoger.class);
						}
					}

					@Override
					public void handleTrack(int line, Map<String, String> map) {
						CpAplLog.submitAsync(
								BaseApplication.getAppContext(),
								map);
					}
				});
		DnsResolver.getInstance().refresh(1);
	}

	public String getDomainFromUrl() {
		return uri!=null?uri.getHost():null;
	}

	public void markDown(int statusCode) {
		if (initialized) {
			if (statusCode != 200) {
				if (ip == null || ip.length() == 0) {
					FWLog.error("we don't resolve domain before markDown()");
					return;
				}

				Uri ipUri = Uri.parse("http://" + ip);
				FWLog.debug("markDown, ip = " + ipUri.getHost());
				DnsResolver.getInstance().markDown(ipUri /* domain in ip */);
			}
		}
	}

	/**
	 * Headers are added only when resolution changed the URL. Both Host and X-VIP-Host then carry
	 * the original domain name taken from the parsed URL.
	 */
	public String resolveUrlWithHeader(ParametersUtils parameter) {
		String url = resolveUrl();
		if (!url.equals(originUrl)) {
			parameter.addHeader(HEADER_DOMAIN_NAME, getDomainFromUrl());
			parameter.addHeader(X_VIP_HEADER_DOMAIN_NAME, getDomainFromUrl());
			FWLog.debug(String.format("addHeader %s", SmartRouteWrapper.this
					.getDomainFromUrl()));
		}
		return url;
	}

	public String resolveUrl() {
		String result;
		if (!initialized) {
			result = originUrl;
		}else{
			ip = DnsResolver.getInstance().resolve(uri);
			result = originUrl.replaceFirst(Pattern.quote(uri.getHost()), Matcher.quoteReplacement(ip));
			FWLog.debug(String.format("resolveUrl %s to %s", uri.getHost(), ip));
		}
		return result;
	}
	
	/**
	 * Returns false before init, without touching the resolver.
	 */
	public static boolean currentCpuSupport(){
		return initialized? DnsResolver.getInstance().currentCpuSupport(): false;
	}
	
	/**
	 * Returns false before init, the same as currentCpuSupport.
	 */
	public static boolean probingEnabled(){
		return initialized? DnsResolver.getInstance().probingEnabled(): false;
	}

	public String getOriginUrl() {
		return originUrl;
	}

	/**
	 * return the status of initialization
	 * @return true once init() has been called
	 */
	public static boolean isEnable() {
		return initialized;
	}

	
}
