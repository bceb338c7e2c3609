package com.jalsalia.sdk.middleware.model;

/**
 * The center message count response, its fields named as the server's JSON keys.
 */
public class CenterMessageCountResult extends BaseResult {
	public int message_count;
}
