package com.synerel.sdk.utils_lib.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work, and a way back to the main thread.
 */
public class ThreadPoolUtil {

    private static final ExecutorService sPool = Executors.newCachedThreadPool();
    private static Handler sMainHandler;

    public static void execute(Runnable task) {
        sPool.execute(task);
    }

    /**
     * Runs the task now when called on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        synchronized (ThreadPoolUtil.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(task);
    }
}
