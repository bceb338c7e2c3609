// Stand-in for the Bugly crash-report SDK (com.tencent.bugly), which no registry serves: it keeps
// the settings and the user id and writes caught exceptions to the platform log; nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.inner.InnerAPI;

public final class CrashReport {
    private static final String TAG = "CrashReport";
    private static String appId;
    private static String userId;

    private CrashReport() {
    }

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;
        private long appReportDelay;
        private boolean enableNativeCrashMonitor = true;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppReportDelay(long delayMillis) {
            this.appReportDelay = delayMillis;
        }

        public void setEnableNativeCrashMonitor(boolean enable) {
            this.enableNativeCrashMonitor = enable;
        }

        public String getAppChannel() {
            return appChannel;
        }

    }

    /**
     * Unlike Bugly, which starts watching for crashes and reporting them here, this stub only
     * keeps the context and id and writes one log line; isDebug and the strategy's other settings
     * are ignored.
     */
    public static void initCrashReport(Context context, String id, boolean isDebug, UserStrategy userStrategy) {
        InnerAPI.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appId = id;
        Log.i(TAG, "crash report ready for " + id + (userStrategy != null ? " channel " + userStrategy.getAppChannel() : ""));
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void postCatchedException(Throwable e) {
        Log.w(TAG, "caught exception (app " + appId + ", user " + userId + ")", e);
    }

    /** Throws, as a check that crashes are seen. */
    public static void testJavaCrash() {
        throw new RuntimeException("crash report test");
    }
}
