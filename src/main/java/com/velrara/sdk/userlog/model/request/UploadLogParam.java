/*
 * Input to UpLoadLogManager.upload; each field is copied into the POST form.
 */
package com.velrara.sdk.userlog.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

import java.io.File;

public class UploadLogParam extends VipBaseSecretParam {
	public String timestamp;
	public String auth_code;
	/** log文件 */
	public File logfile;
	/** 客户端信息 */
	public String client_info;
}
