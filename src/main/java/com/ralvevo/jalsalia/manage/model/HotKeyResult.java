package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The hot key response, its fields named as the server's JSON keys.
 */
public class HotKeyResult extends BaseResult {
	private String hotKey;

	public String getHotKey() {
		return hotKey;
	}
}
