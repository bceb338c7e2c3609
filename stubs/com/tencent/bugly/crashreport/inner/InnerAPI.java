// Stand-in for the Bugly crash-report SDK's holder of the app context (com.tencent.bugly), which no
// registry serves; CrashReport.initCrashReport sets it.
package com.tencent.bugly.crashreport.inner;

import android.content.Context;

public final class InnerAPI {
    public static Context context;

    private InnerAPI() {
    }
}
