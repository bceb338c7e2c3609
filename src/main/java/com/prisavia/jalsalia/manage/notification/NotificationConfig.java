/*
 * Holds one notification's result, push id, content text and custom property as strings, each read
 * and written through a plain getter and setter with no checks or defaults, so unset fields stay
 * null.
 */
package com.prisavia.jalsalia.manage.notification;

/**
 * 通知配置（实体）
 */
public class NotificationConfig {
	private String result;
	private String pushid;
	// 通知内容
	private String content;
	// 自定义属性
	private String custom_property;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getPushid() {
		return pushid;
	}

	public void setPushid(String pushid) {
		this.pushid = pushid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCustom_property() {
		return custom_property;
	}

	public void setCustom_property(String custom_property) {
		this.custom_property = custom_property;
	}
}
