package com.jalsalia.sdk.middleware.model;

import java.util.Map;

/**
 * The session response, its fields named as the server's JSON keys.
 */
public class SessionResult extends BaseResult {
	public int expireIn;
	public Map<String, String> values;
}
