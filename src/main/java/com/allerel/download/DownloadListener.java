package com.allerel.download;

public interface DownloadListener extends DownloadSimpleListener {

    /**
     * 下载前回调
     *
     * @param downloadTask
     */
    void onPrepare(DownloadTask downloadTask);

    /**
     * 下载开始
     *
     * @param downloadTask
     */
    void onStart(DownloadTask downloadTask);

    /**
     * 下载进度回调
     *
     * @param downloadTask
     */
    void onDownloading(DownloadTask downloadTask);

    /**
     * 暂停回调
     *
     * @param downloadTask
     */
    void onPause(DownloadTask downloadTask);

    /**
     * 取消下载回调
     * @param downloadTask
     */
    void onCancel(DownloadTask downloadTask);
}
