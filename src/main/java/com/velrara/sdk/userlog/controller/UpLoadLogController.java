/*
 * Builds an UploadLogParam from a timestamp in seconds, the device sign as auth code, a JSON
 * client-info string and a zip of the log directory, then passes it to UpLoadLogManager; request
 * logs go to the manager unchanged. Any exception while the parameter is built reports onFailed
 * with code -1 and skips the upload. The single instance is created on first use.
 */
package com.velrara.sdk.userlog.controller;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.userlog.Config;
import com.velrara.sdk.userlog.manager.UpLoadLogManager;
import com.velrara.sdk.userlog.model.request.ApiLogParam;
import com.velrara.sdk.userlog.model.request.UploadLogParam;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 用户日志上传：把日志目录打成zip，连同设备和应用信息交给UpLoadLogManager上传；接口错误日志直接上报.
 */
public class UpLoadLogController {

	private static UpLoadLogController mUpLoadLogController;

	private UpLoadLogController() {
	}

	public static UpLoadLogController getUpLoadLogController() {
		if (mUpLoadLogController == null) {
			mUpLoadLogController = new UpLoadLogController();
		}
		return mUpLoadLogController;
	}

	/**
	 * @param sign 设备标识(mid)，作为上传的授权码
	 * @param sid  推送token
	 */
	public void upload(String sign, String sid, String appName, String versionName, String buildNumber,
			String channel, VipAPICallback callback) {
		UploadLogParam param = new UploadLogParam();
		// Unix seconds: 1700000000123 ms gives "1700000000".
		param.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		param.auth_code = sign;
		try {
			JSONObject clientInfo = new JSONObject();
			clientInfo.put("mid", sign);
			clientInfo.put("push_token", sid);
			clientInfo.put("app_name", appName);
			clientInfo.put("app_version", versionName);
			clientInfo.put("build_number", buildNumber);
			clientInfo.put("channel", channel);
			param.client_info = clientInfo.toString();
			// Zipping inside the try sends I/O errors down the same onFailed path as JSON errors.
			param.logfile = zipLogs(new File(Config.mSDCardPath));
		} catch (Exception e) {
			if (callback != null) {
				// With a null callback, a failure is silent.
				callback.onFailed(new VipAPIStatus(-1, e.getMessage()));
			}
			return;
		}
		UpLoadLogManager.getUpLoadLogManager().upload(param, callback);
	}

	public void uploadRequestLog(ApiLogParam param) {
		UpLoadLogManager.getUpLoadLogManager().uploadRequestLog(param);
	}

	/**
	 * 日志目录下的文件打成一个zip，放在日志目录旁边；还没写过日志时目录先建好，zip为空.
	 */
	private File zipLogs(File logDir) throws IOException {
		logDir.mkdirs();
		// The zip sits next to the log directory, not inside it, so it is never added as one of
		// its own entries; each run overwrites the previous zip.
		File zip = new File(logDir.getParentFile(), "userlog.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		try {
			File[] files = logDir.listFiles();
			if (files != null) {
				byte[] buffer = new byte[8192];
				for (File file : files) {
					// Subdirectories are skipped; only top-level files are added, each under its
					// bare name.
					if (!file.isFile()) {
						continue;
					}
					out.putNextEntry(new ZipEntry(file.getName()));
					FileInputStream in = new FileInputStream(file);
					try {
						int len;
						// read returns -1 at end of stream; the > 0 test stops the loop on that.
						while ((len = in.read(buffer)) > 0) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					out.closeEntry();
				}
			}
		} finally {
			// Closing writes the zip's central directory; it sits in finally so the file is
			// released even when copying fails.
			out.close();
		}
		return zip;
	}
}
