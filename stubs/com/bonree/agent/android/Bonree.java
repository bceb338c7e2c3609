// Stand-in for the Bonree performance-monitoring agent (com.bonree.agent.android), which no registry
// serves: the settings are kept and start() only logs; nothing is measured or sent.
package com.bonree.agent.android;

import android.content.Context;
import android.util.Log;

public final class Bonree {
    private final String token;
    private boolean crashReporting = true;
    private boolean asynchronism;
    private boolean locationService;

    private Bonree(String token) {
        this.token = token;
    }

    public static Bonree withApplicationToken(String token) {
        return new Bonree(token);
    }

    public Bonree withCrashReportingEnabled(boolean enabled) {
        crashReporting = enabled;
        return this;
    }

    public Bonree withAsynchronismEnabled(boolean enabled) {
        asynchronism = enabled;
        return this;
    }

    public Bonree withLocationServiceEnabled(boolean enabled) {
        locationService = enabled;
        return this;
    }

    public void start(Context context) {
        Log.d("Bonree", "agent started for " + context.getPackageName());
    }
}
