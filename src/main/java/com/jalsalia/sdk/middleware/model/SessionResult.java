package com.jalsalia.sdk.middleware.model;

import java.util.Map;

public class SessionResult extends BaseResult {
	public int expireIn;
	public Map<String, String> values;
}
