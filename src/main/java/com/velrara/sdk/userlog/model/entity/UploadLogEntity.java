/*
 * Server reply to a log upload: a numeric status and a message.
 */
package com.velrara.sdk.userlog.model.entity;

public class UploadLogEntity {
	public int status;
	public String message;
}
