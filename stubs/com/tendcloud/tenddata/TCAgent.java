// Stand-in for part of the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves: it writes the visited pages (and, when
// asked, uncaught exceptions) to the platform log when LOG_ON is set; nothing is sent.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class TCAgent {
    public static boolean LOG_ON = true;

    static final int TYPE_PAGE_START = 1;
    static final int TYPE_PAGE_END = 2;
    static final int TYPE_ERROR = 3;
    private static boolean reportingExceptions;

    private TCAgent() {
    }

    /**
     * Init keeps and starts nothing in this stub, unlike TalkingData, whose agent is set up by
     * this call.
     */
    public static void init(Context context) {
    }

    public static synchronized void setReportUncaughtExceptions(boolean report) {
        if (report && !reportingExceptions) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    if (reportingExceptions) {
                        record(TYPE_ERROR, t.getName(), String.valueOf(e));
                    }
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
        }
        reportingExceptions = report;
    }

    public static void onResume(Activity activity) {
        record(TYPE_PAGE_START, "page", activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record(TYPE_PAGE_END, "page", activity.getClass().getName());
    }

    private static void record(int type, String key, String value) {
        if (LOG_ON) {
            Log.d("TCAgent", type + " " + key + " " + value);
        }
    }
}
