/*
 * FileDownloader listener whose callbacks only log, and only while DEBUG is true. With the default
 * false every callback does nothing, so subclasses override just the events they handle. pending
 * logs through android.util.Log, while the other callbacks log through FWLog.
 */
package com.prisavia.jalsalia.component.update;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 下载监听类
 */
public class SimpleFileDownloadListener extends FileDownloadListener {

    private static final String TAG = SimpleFileDownloadListener.class
            .getSimpleName();

    /**
     * An instance field rather than a constant, so a single listener can turn on logging by
     * setting it.
     */
    boolean DEBUG = false;

    public SimpleFileDownloadListener() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (DEBUG) {
            Log.i(TAG, "Download totalBytes=" + totalBytes);
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes,
            int totalBytes) {
        if (DEBUG) {
            // Skips the percentage when the total size is unknown or zero, which avoids division
            // by zero.
            if (totalBytes > 0) {
                // The 100L makes the product long. For example, 30,000,000 bytes times 100 would
                // overflow int, but as long it gives 50 against a total of 60,000,000.
                int progress = (int) (soFarBytes * 100L / totalBytes);
                FWLog.info("Download progress=" + progress);
            }
        }
    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {
        if (DEBUG) {
            FWLog.info("Download blockComplete");
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        if (DEBUG) {
            FWLog.info("Download completed");
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (DEBUG) {
            FWLog.info("Download paused");
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        if (DEBUG) {
            FWLog.info("Download error");
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        if (DEBUG) {
            FWLog.info("Download warn");
        }
    }
}
