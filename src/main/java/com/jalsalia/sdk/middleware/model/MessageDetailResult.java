/*
 * Holds one message thread: the opening message in Detail and the replies to it in a list of
 * Reply, read from the JSON keys detail and reply.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The message detail response, its fields named as the server's JSON keys.
 */
public class MessageDetailResult extends BaseResult {
	private Detail detail;
	/**
	 * Has no setter, so it takes its value from the parsed JSON; it stays null when the response
	 * has no reply key, so check it before iterating.
	 */
	private ArrayList<Reply> reply;

	public Detail getDetail() {
		return detail;
	}

	public ArrayList<Reply> getReply() {
		return reply;
	}

	public static class Detail implements Serializable {
		private String add_time;
		private String content;

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	public static class Reply implements Serializable {
		private String add_time;
		private String content;
		/**
		 * Only replies carry a sender, and it has a getter but no setter.
		 */
		private String from_user;

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getFrom_user() {
			return from_user;
		}
	}
}
