/*
 * Downloads one URL into saveDirPath plus fileName on the thread that calls run(), resuming from
 * the bytes already on disk with an HTTP Range header. An optional MD5 checksum lets it skip work
 * when the file already matches and reject a finished file that does not. The URL, HTTP client,
 * directory, file name, checksum and listeners must be set before run(). downloadStatus is the
 * state shared with pause() and cancel(), and each phase reports to every listener synchronously
 * on the downloading thread.
 */
package com.allerel.download;

import android.text.TextUtils;
import android.util.Log;

import com.allerel.utils.MD5Utils;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
	private static final String TAG = "DownloadTask";

	// 下载地址
	private String url;

	private OkHttpClient client;

	// 保存路径
	private String saveDirPath;

	// 文件名
	private String fileName;

	// 下载临时文件
	private RandomAccessFile file;

	// 下载ID
	private String id;

	// 已下载大小
	private long completedSize;

	// 总共大小
	private long toolSize;

	private String checkMD5;

	/**
	 * 51200 bytes; with a 2048-byte buffer and full reads, progress fires about every 25 reads.
	 */
	private int UPDATE_SIZE = 50 * 1024;

	/**
	 * volatile so a pause() or cancel() made on another thread is seen by the read loop on its
	 * next check.
	 */
	private volatile int downloadStatus = DownloadStatus.DOWNLOAD_INIT;

	private List<DownloadListener> listeners;

	public DownloadTask() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		listeners = new ArrayList<DownloadListener>();
	}

	@Override
	public void run() {
		// mkdir creates only the last directory level, so the parent must already exist. Paths are
		// built by plain concatenation, so saveDirPath must end with a separator.
		File saveDir = new File(getSaveDirPath());
		if (!saveDir.exists()) {
			boolean isCreate = saveDir.mkdir();
			if (!isCreate) {
				downloadStatus = DownloadStatus.DOWNLOAD_ERROR;
				onError(DownloadSimpleListener.DOWNLOAD_ERROE_FILE_CREATE_ERROR);
				return;
			}
		}

		// With a checksum set and a matching file already on disk, the task reports completion
		// with no network call; a mismatching file is deleted so the download starts over.
		if (checkMD5 != null) {
			File tmpFile = new File(getSaveDirPath() + getFileName());
			if (tmpFile.exists()) {
				String fileMD5 = MD5Utils.getFileMD5(tmpFile);
				// MD5Utils gives upper-case hex; the server's checksum may come in lower case.
				if (fileMD5.equalsIgnoreCase(checkMD5)) {

					downloadStatus = DownloadStatus.DOWNLOAD_COMPLETED;
					toolSize = completedSize = tmpFile.length();
					onCompleted();
					return;
				} else {
					Log.i(TAG, "tmpFile fileMD5:" + MD5Utils.getFileMD5(tmpFile));
					tmpFile.delete();
				}
			}
		}

		InputStream is = null;
		BufferedInputStream bis = null;

		downloadStatus = DownloadStatus.DOWNLOAD_PREPARE;
		onPrepare();

		try {
			// Mode "rwd" writes each file change to storage synchronously, so the bytes counted in
			// completedSize are on disk when a later run resumes.
			file = new RandomAccessFile(getSaveDirPath() + getFileName(), "rwd");
			// 获取了文件的大小
			Log.i(TAG, "RandomAccessFile:" + file.length());
			// The file on disk is the truth: if it is shorter than the recorded progress, resume
			// from its length instead.
			if (file.length() < completedSize) {
				completedSize = file.length();
			}

			// 如果下载完成，停止下载
			long localFileSize = file.length();
			// Completion here needs a known total; for example, toolSize 5000 with a 5000-byte
			// file skips the request. The finally block still closes the file on this return.
			if (localFileSize != 0 && toolSize > 0 && toolSize <= localFileSize) {
				downloadStatus = DownloadStatus.DOWNLOAD_COMPLETED;
				completedSize = localFileSize;
				toolSize = localFileSize;
				onCompleted();
				return;
			}

			downloadStatus = DownloadStatus.DOWNLOAD_START;
			onStart();
			
			// A Range of "bytes=N-" asks for everything from offset N; the URL first goes through
			// BaseConfig.local.
			Request request = new Request.Builder().url(com.synerel.sdk.base.utils.BaseConfig.local(url)).header("RANGE", "bytes=" + completedSize + "-").build();
			file.seek(completedSize);

			Response response = client.newCall(request).execute();
			if (!response.isSuccessful()) {
				response.close();
				throw new IOException("HTTP " + response.code());
			}
			// A non-206 reply to a range request means the server sent the whole file, so the
			// partial file is emptied and writing restarts at 0 to avoid duplicate bytes.
			if (completedSize > 0 && response.code() != 206) {
				completedSize = 0;
				file.seek(0);
				file.setLength(0);
			}
			ResponseBody body = response.body();
			if (body != null) {
				downloadStatus = DownloadStatus.DOWNLOAD_DOWNLOADING;
				// contentLength covers only the remaining range, so the total is the resume offset
				// plus it; for example, 3000 done plus 2000 gives 5000. A length of -1 leaves the
				// total unknown.
				if (toolSize <= 0 && body.contentLength() >= 0) {
					toolSize = completedSize + body.contentLength();
				}

				is = body.byteStream();
				bis = new BufferedInputStream(is);
	
				byte[] buffer = new byte[2048];
				int byteread = 0;
				int tmpUpdateSize = 0;
				// The status is checked after each read, so a pause or cancel stops writing within
				// one buffer; the bytes already written stay and count toward resuming.
				while ((byteread = bis.read(buffer)) > 0 && downloadStatus != DownloadStatus.DOWNLOAD_CANCEL && downloadStatus != DownloadStatus.DOWNLOAD_PAUSE) {
					file.write(buffer, 0, byteread); // 向文件中写数据
					completedSize += byteread;
					tmpUpdateSize += byteread;

					if (tmpUpdateSize >= UPDATE_SIZE) {
						tmpUpdateSize = 0;
						onDownloading();
					}
				}
				// Only when the stream really ended (read returned -1) does an unknown total
				// become the bytes received.
				if (toolSize <= 0 && byteread < 0) {
					toolSize = completedSize;
				}
				// Always sends one last progress update, so listeners see the final count even
				// when less than UPDATE_SIZE came since the previous one.
				onDownloading();
			}
		} catch (FileNotFoundException e) {
			downloadStatus = DownloadStatus.DOWNLOAD_ERROR;
			onError(DownloadSimpleListener.DOWNLOAD_ERROR_FILE_NOT_FOUND);
			return;
		} catch (IOException e) {
			downloadStatus = DownloadStatus.DOWNLOAD_ERROR;
			onError(DownloadSimpleListener.DOWNLOAD_ERROR_IO_ERROR);
			return;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (file != null) {
				try {
					Log.i(TAG, "file close");
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// A match marks completion even when the loop was stopped by pause; if the sizes differ
		// and the status is still DOWNLOADING, the switch below sends no final callback.
		if (toolSize == completedSize) {
			downloadStatus = DownloadStatus.DOWNLOAD_COMPLETED;
		}

		// A finished file whose MD5 does not match is deleted and reported as an IO error, so
		// listeners never get onCompleted for it.
		if (downloadStatus == DownloadStatus.DOWNLOAD_COMPLETED && checkMD5 != null) {
			File downloadedFile = new File(getSaveDirPath() + getFileName());
			String fileMD5 = MD5Utils.getFileMD5(downloadedFile);
			if (!checkMD5.equalsIgnoreCase(fileMD5)) {
				Log.i(TAG, "downloaded fileMD5:" + fileMD5);
				downloadedFile.delete();
				downloadStatus = DownloadStatus.DOWNLOAD_ERROR;
				onError(DownloadSimpleListener.DOWNLOAD_ERROR_IO_ERROR);
				return;
			}
		}

		switch (downloadStatus) {
		case DownloadStatus.DOWNLOAD_CANCEL:
			// Deletes the partial file again here because cancel() may have run before the stream
			// closed.
			File tmpFile = new File(getSaveDirPath() + getFileName());
			if (tmpFile.exists()) {
				tmpFile.delete();
			}
			onCancel();
			break;
		case DownloadStatus.DOWNLOAD_COMPLETED:
			onCompleted();
			break;
		case DownloadStatus.DOWNLOAD_PAUSE:
			onPause();
			break;
		default:
			break;
		}
	}

	public String getId() {
		// With no id set, one is made from the upper-case MD5 of url plus fileName, so two tasks
		// with the same pair get the same id.
		return id != null ? id : Md5Util.makeMD5(getUrl() + getFileName()).toUpperCase();
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getPercent() {
		// Integer arithmetic before the float conversion drops fractions: 1023 of 2048 bytes gives
		// 102300 / 2048 = 49, not 49.95.
		return toolSize > 0 ? completedSize * 100l / toolSize : 0;
	}

	public long getCompletedSize() {
		return completedSize;
	}

	public String getSaveDirPath() {
		return saveDirPath;
	}

	public void setSaveDirPath(String saveDirPath) {
		this.saveDirPath = saveDirPath;
	}

	/**
	 * @see DownloadStatus
	 */
	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {

		this.url = url;
	}

	public void setHttpClient(OkHttpClient client) {
		this.client = client;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 当状态修改成功，立即取消, 删除文件
	 */
	public void cancel() {
		// Setting the status first stops the read loop; run() then sends onCancel after the stream
		// closes.
		setDownloadStatus(DownloadStatus.DOWNLOAD_CANCEL);

		File tmpFile = new File(getSaveDirPath() + getFileName());
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
	}

	/**
	 * 暂停修改状态
	 */
	public void pause() {
		setDownloadStatus(DownloadStatus.DOWNLOAD_PAUSE);
	}

	private void onPrepare() {
		for (DownloadListener listener : listeners) {
			listener.onPrepare(this);
		}
	}

	/**
	 * 开始下载时回调
	 */
	private void onStart() {
		for (DownloadListener listener : listeners) {
			listener.onStart(this);
		}
	}

	/**
	 * 下载进度回调
	 */
	private void onDownloading() {
		Log.e("DownloadTask", "onDownloading =>" + getFileName() + "=>" + getPercent());
		for (DownloadListener listener : listeners) {
			listener.onDownloading(this);
		}
	}

	/**
	 * 下载完成时回调
	 */
	private void onCompleted() {
		for (DownloadListener listener : listeners) {
			listener.onCompleted(this);
		}
	}

	/**
	 * 下载暂停时回调
	 */
	private void onPause() {
		for (DownloadListener listener : listeners) {
			listener.onPause(this);
		}
	}

	/**
	 * 下载取消时回调
	 */
	private void onCancel() {
		for (DownloadListener listener : listeners) {
			listener.onCancel(this);
		}
	}

	/**
	 * 下载错误时回调
	 */
	private void onError(int errorCode) {
		Log.e("DownloadTask", "onError :" + errorCode);
		for (DownloadListener listener : listeners) {
			listener.onError(this, errorCode);
		}
	}

	public void addDownloadListener(DownloadListener listener) {
		listeners.add(listener);
	}

	/**
	 * 传入null时清空所有监听
	 */
	public void removeDownloadListener(DownloadListener listener) {
		// Passing null clears every listener instead of removing one entry.
		if (listener == null) {
			listeners.clear();
		} else {
			listeners.remove(listener);
		}
	}

	@Override
	public boolean equals(Object o) {

		if (this == o) {
			return true;
		} else if (o instanceof DownloadTask) {
			// Two tasks are equal only when both have a non-empty URL and save directory and these
			// match; the file name is not compared.
			if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.getSaveDirPath())) {
				return false;
			}
			return this.url.equals(((DownloadTask) o).url) && this.getSaveDirPath().equals(((DownloadTask) o).getSaveDirPath());
		} else {
			return false;
		}
	}

	public void setCheckMD5(String checkMD5) {
		this.checkMD5 = checkMD5;
	}
}
