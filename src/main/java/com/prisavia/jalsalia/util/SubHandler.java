/*
 * A Handler whose newInstance starts a new thread named "Sub_Thread" and binds to its looper, so
 * posted work runs off the caller's thread; each call starts another thread.
 */
package com.prisavia.jalsalia.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class SubHandler extends Handler {

    public SubHandler() {
        super();
    }

    public SubHandler(Looper looper) {
        super(looper);
    }

    /**
     * 创建一个运行在独立线程上的SubHandler
     */
    public static SubHandler newInstance() {
        HandlerThread workThread = new HandlerThread("Sub_Thread");
        workThread.start();
        return new SubHandler(workThread.getLooper());
    }
}
