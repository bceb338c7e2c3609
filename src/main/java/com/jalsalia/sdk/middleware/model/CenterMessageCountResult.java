package com.jalsalia.sdk.middleware.model;

public class CenterMessageCountResult extends BaseResult {
	public int message_count;
}
