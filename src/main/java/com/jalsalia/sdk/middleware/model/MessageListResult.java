package com.jalsalia.sdk.middleware.model;

/**
 * The message list response, its fields named as the server's JSON keys.
 */
public class MessageListResult extends BaseResult {
	private String add_time;
	private int message_id;
	private String name;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public int getMessage_id() {
		return message_id;
	}

	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
