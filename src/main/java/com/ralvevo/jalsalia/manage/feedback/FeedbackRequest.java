/*
 * Holds one feedback message (title and content), the user name, and four descriptions of the
 * device and app it was sent from, as plain strings. It extends no param base and has no logic:
 * every field starts null and changes only through its setter.
 */
package com.ralvevo.jalsalia.manage.feedback;

/**
 * 留言反馈: the message and the device it comes from.
 */
public class FeedbackRequest {

	private String title;
	private String content;
	private String userName;
	/**
	 * Device model, OS version, app version and device software version are free text; nothing
	 * here checks their form.
	 */
	private String deviceModel;
	private String osVersion;
	private String appVersion;
	private String deviceSoftwareVersion;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDeviceSoftwareVersion() {
		return deviceSoftwareVersion;
	}

	public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
		this.deviceSoftwareVersion = deviceSoftwareVersion;
	}
}
