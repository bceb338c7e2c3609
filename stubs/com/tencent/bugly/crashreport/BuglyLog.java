// Stand-in for the Bugly crash-report SDK's log (com.tencent.bugly), which no registry serves:
// writes to the platform log only; nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class BuglyLog {
    private BuglyLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
