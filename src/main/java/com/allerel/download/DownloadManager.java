package com.allerel.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Runs plug-in downloads, a few at a time, with one shared http client. A task leaves the current
 * list before its listener hears that it completed or failed.
 */
public class DownloadManager {

    private static final DownloadManager sInstance = new DownloadManager();

    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final List<DownloadTask> mCurrentTaskList = new ArrayList<DownloadTask>();

    public static DownloadManager getInstance() {
        return sInstance;
    }

    /**
     * A task equal to one already running (same url and folder) is not added twice.
     */
    public void addDownloadTask(final DownloadTask task, final DownloadSimpleListener listener) {
        synchronized (mCurrentTaskList) {
            if (mCurrentTaskList.contains(task)) {
                return;
            }
            mCurrentTaskList.add(task);
        }
        task.setHttpClient(mClient);
        task.addDownloadListener(new DownloadListener() {
            @Override
            public void onPrepare(DownloadTask downloadTask) {
            }

            @Override
            public void onStart(DownloadTask downloadTask) {
            }

            @Override
            public void onDownloading(DownloadTask downloadTask) {
            }

            @Override
            public void onPause(DownloadTask downloadTask) {
                remove(downloadTask);
            }

            @Override
            public void onCancel(DownloadTask downloadTask) {
                remove(downloadTask);
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                remove(downloadTask);
                if (listener != null) {
                    listener.onCompleted(downloadTask);
                }
            }

            @Override
            public void onError(DownloadTask downloadTask, int errorCode) {
                remove(downloadTask);
                if (listener != null) {
                    listener.onError(downloadTask, errorCode);
                }
            }
        });
        mExecutor.execute(task);
    }

    private void remove(DownloadTask task) {
        synchronized (mCurrentTaskList) {
            mCurrentTaskList.remove(task);
        }
    }

    public List<DownloadTask> getCurrentTaskList() {
        synchronized (mCurrentTaskList) {
            return new ArrayList<DownloadTask>(mCurrentTaskList);
        }
    }
}
