/*
 * Sends the user's log file to a remote log service and then clears the local log directory when
 * the upload succeeds. It is used through one lazily created instance. upload copies the fields of
 * an UploadLogParam into a POST form and wraps the caller's callback. The wrapper forwards every
 * event, and on success, or on a failure with no message and code 0, it also calls deleteAllFiles
 * on Config.mSDCardPath. uploadRequestLog posts an ApiLogParam with a callback that does nothing.
 */
package com.velrara.sdk.userlog.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.domain.DomainTransformer;
import com.velrara.sdk.userlog.Config;
import com.velrara.sdk.userlog.model.entity.UploadLogEntity;
import com.velrara.sdk.userlog.model.request.ApiLogParam;
import com.velrara.sdk.userlog.model.request.UploadLogParam;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpLoadLogManager {

	/**
	 * Stays null until getUpLoadLogManager first runs.
	 */
	private static UpLoadLogManager mUpLoadLogManager;

	private UpLoadLogManager() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static UpLoadLogManager getUpLoadLogManager() {
		if (mUpLoadLogManager == null) {
			mUpLoadLogManager = new UpLoadLogManager();
		}

		return mUpLoadLogManager;
	}

	public void upload(UploadLogParam param, final VipAPICallback callback) {
		// The endpoint is passed through DomainTransformer.transform before use, so the host that
		// is finally called may differ from the literal.
		String url = DomainTransformer.transform("https://log-upload.example/send_log");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("timestamp", param.timestamp + "");
		params.put("auth_code", param.auth_code);
		params.put("logfile", param.logfile);
		params.put("client_info", param.client_info);
		params.put("title", "示例商城");

		Class<UploadLogEntity> entityClass = UploadLogEntity.class;
		VipAPICallback newCallBack = new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				if (callback != null) {
					callback.onSuccess(data);
				}
				// The log directory is cleared only after the server has accepted the upload, so a
				// failed send keeps the files for a retry.
				deleteAllFiles(new File(Config.mSDCardPath));
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				// 无消息且code为0时按成功处理
				if (status != null && status.getMessage() == null && status.getCode() == 0) {
					if (callback != null) {
						callback.onSuccess(new Object());
					}
					deleteAllFiles(new File(Config.mSDCardPath));
				} else if (callback != null) {
					callback.onFailed(status);
				}
			}

			@Override
			public void onNetWorkError(VipAPIStatus status) {
				if (callback != null) {
					callback.onNetWorkError(status);
				}
			}

			@Override
			public void onNoResult() {
				if (callback != null) {
					callback.onNoResult();
				}
			}

			@Override
			public void onResponse(VipAPIStatus status, Object result) {
				if (callback != null) {
					callback.onResponse(status, result);
				}
			}
		};
		// The response is parsed as an UploadLogEntity, and the result reaches the caller only
		// through the wrapper above.
		AQueryCallbackUtil.commonPost(url, params, entityClass, newCallBack);
	}

	public void uploadRequestLog(ApiLogParam params) {
		// This is fire-and-forget: the base VipAPICallback receives the result, read as a String,
		// and nothing reports it back.
		AQueryCallbackUtil.commonPost(APIConfig.POST_NET_API_LOG, params, String.class, new VipAPICallback());
	}

	/** 递归删除目录下的所有文件 */
	final void deleteAllFiles(File root) {
		// listFiles returns null for a plain file or an unreadable directory, so the recursion
		// stops there; the root itself is never deleted, only its contents.
		File files[] = root.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory()) {
					deleteAllFiles(f);
					try {
						f.delete();
					} catch (Exception e) {
					}
				} else {
					if (f.exists()) {
						// On a plain file this recursive call finds nothing to list and returns at
						// once. Any exception from delete is dropped so the loop goes on to the
						// next entry.
						deleteAllFiles(f);
						try {
							f.delete();
						} catch (Exception e) {
						}
					}
				}
			}
	}
}
