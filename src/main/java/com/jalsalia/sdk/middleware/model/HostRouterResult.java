package com.jalsalia.sdk.middleware.model;

import java.util.Map;

/**
 * The host table: each service name with the host that serves it.
 */
public class HostRouterResult {

	private Map<String, String> data;

	public Map<String, String> getData() {
		return data;
	}
}
