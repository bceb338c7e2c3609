/*
 * Minimal download callbacks, completion and error, plus the negative error codes that
 * DownloadTask passes to onError.
 */
package com.allerel.download;

public interface DownloadSimpleListener {
	int DOWNLOAD_ERROR_FILE_NOT_FOUND = -1;
	int DOWNLOAD_ERROR_IO_ERROR = -2;
	int DOWNLOAD_ERROE_FILE_CREATE_ERROR = -3;

	/**
	 * 下载完成回调
	 *
	 * @param downloadTask
	 */
	void onCompleted(DownloadTask downloadTask);

	/**
	 * 下载错误回调
	 *
	 * @param downloadTask
	 */
	void onError(DownloadTask downloadTask, int errorCode);
}
