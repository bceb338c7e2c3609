/*
 * Carries one push message as read from the server: title, content and their colours, grouping and
 * ids, timing values, a type and value, and nested specialData. Only content, custom_property,
 * specialData, title, type and value have setters; the other members can only be read from code.
 */
package com.jalsalia.sdk.push;

import com.synerel.sdk.api.BaseResult;
import java.io.Serializable;

/**
 * Http push message data, its fields named as the server's JSON keys.
 */
public class HttpPushMessage implements Serializable {
	private String bg_color;
	private String content;
	private String content_color;
	private String custom_property;
	private int expiredTime;
	private String group_id;
	private int msg_type;
	private String push_id;
	/**
	 * showTime is a long while expiredTime is an int, so only showTime can hold values beyond the
	 * int range.
	 */
	private long showTime;
	private SpecialData specialData;
	private String title;
	private String title_color;
	private int type;
	private String value;

	public String getBg_color() {
		return bg_color;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_color() {
		return content_color;
	}

	public String getCustom_property() {
		return custom_property;
	}

	public void setCustom_property(String custom_property) {
		this.custom_property = custom_property;
	}

	public int getExpiredTime() {
		return expiredTime;
	}

	public String getGroup_id() {
		return group_id;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public String getPush_id() {
		return push_id;
	}

	public long getShowTime() {
		return showTime;
	}

	public SpecialData getSpecialData() {
		return specialData;
	}

	public void setSpecialData(SpecialData specialData) {
		this.specialData = specialData;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_color() {
		return title_color;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Extends BaseResult<Object> from the synerel library, so it carries whatever members that
	 * class defines, plus added.
	 */
	public static class SpecialData extends BaseResult<Object> {
		private Added added;

		public Added getAdded() {
			return added;
		}

		/**
		 * Holds actId, title and url as strings; title and url can be replaced, but actId can only
		 * be read.
		 */
		public static class Added implements Serializable {
			private String actId;
			private String title;
			private String url;

			public String getActId() {
				return actId;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}
		}
	}
}
