/*
 * Downloads update packages through FileDownloader and pauses every download when the device loses
 * Wi-Fi. init sets up FileDownloader and has to run before any download starts. startDownloadTask
 * registers one network receiver per context before it starts a task. The receivers are kept in a
 * map so that unregisterNetReceiver can remove the one for a given context.
 */
package com.prisavia.jalsalia.component.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the app's update packages with FileDownloader. While a screen has started a download,
 * it listens for network changes and pauses all downloads once the Wi-Fi is gone.
 */
public class ZdDownloadManager {

    private static final ZdDownloadManager sInstance = new ZdDownloadManager();

    /**
     * One connectivity receiver per context that started a download, keyed by that context. The
     * caller has to call unregisterNetReceiver with the same context to stop listening.
     */
    private final Map<Context, BroadcastReceiver> mNetReceivers = new HashMap<Context, BroadcastReceiver>();

    public static ZdDownloadManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        FileDownloader.setup(context);
    }

    /**
     * The listener receives this task's progress and result. The receiver is registered before the
     * task starts, so network loss is already watched while the task runs.
     */
    public void startDownloadTask(Context context, String url, String path, FileDownloadListener listener) {
        registerNetReceiver(context);
        FileDownloader.getImpl().create(com.synerel.sdk.base.utils.BaseConfig.local(url)).setPath(path).setListener(listener).start();
    }

    public void pauseAll() {
        FileDownloader.getImpl().pauseAll();
    }

    private void registerNetReceiver(Context context) {
        // A second download from the same context reuses that context's receiver instead of
        // registering another.
        if (mNetReceivers.containsKey(context)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                // Mobile data counts as losing Wi-Fi, so a connected cellular network also pauses
                // downloads. pauseAll stops every FileDownloader task, not only this context's.
                if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
                    pauseAll();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mNetReceivers.put(context, receiver);
    }

    public void unregisterNetReceiver(Context context) {
        // remove gives null for a context that never registered, so such a call does nothing.
        BroadcastReceiver receiver = mNetReceivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
