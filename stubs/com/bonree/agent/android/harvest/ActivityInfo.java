// Stand-in for the Bonree agent's screen tracking (com.bonree.agent.android), which no registry
// serves: it keeps the name of the screen on top, and nothing else.
package com.bonree.agent.android.harvest;

import android.app.Activity;

public final class ActivityInfo {
    private static String current;

    private ActivityInfo() {
    }

    public static void resumeActivity(String name) {
        current = name;
    }

    public static void pauseActivity(String name) {
        if (name != null && name.equals(current)) {
            current = null;
        }
    }

    public static void stopActivity() {
        current = null;
    }

    public static void finishActivity(Activity activity) {
        pauseActivity(activity.getClass().getName());
    }
}
