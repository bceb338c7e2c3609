package com.jalsalia.sdk.util;

import com.jalsalia.sdk.middleware.model.HostRouterResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a request's service to the host that serves it, from the table the server hands out
 * (HostRouterResult). SdkConfig asks it for the prefix while host routing is on.
 */
public class DefaultMapHostRouter {

	private final Map<String, String> hosts = new HashMap<String, String>();

	/**
	 * Takes the table's service-to-host entries; false when the table has none.
	 */
	public boolean initHost(HostRouterResult result) {
		if (result == null || result.getData() == null || result.getData().isEmpty()) {
			return false;
		}
		hosts.clear();
		hosts.putAll(result.getData());
		return true;
	}

	/**
	 * The host of the service, or null when the table doesn't name it.
	 */
	public String getHost(String service) {
		return service == null ? null : hosts.get(service);
	}
}
