package com.allerel.download;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Integer states kept in DownloadTask.downloadStatus. run() moves a task from INIT through
 * PREPARE, START and DOWNLOADING to COMPLETED or ERROR, while pause() and cancel() set PAUSE or
 * CANCEL from another thread to stop the read loop.
 */
public class DownloadStatus {

    /**
     * 下载线程初始化
     */
    public static final int DOWNLOAD_INIT = -1;

    /**
     * 下载前
     */
    public static final int DOWNLOAD_PREPARE = 0;

    /**
     * 开始下载
     */
    public static final int DOWNLOAD_START = 1;

    /**
     * 下载中
     */
    public static final int DOWNLOAD_DOWNLOADING = 2;

    /**
     * 下载取消
     */
    public static final int DOWNLOAD_CANCEL = 3;

    /**
     * 下载错误
     */
    public static final int DOWNLOAD_ERROR = 4;

    /**
     * 下载完成
     */
    public static final int DOWNLOAD_COMPLETED = 5;

    /**
     * 下载暂停
     */
    public static final int DOWNLOAD_PAUSE = 6;

    public DownloadStatus() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
