package com.synerel.sdk.customui.activity;

/**
 * Hooks around an activity's life-cycle calls. Each is called with true (before) ahead of the framework
 * call, and with false (after) behind it; returning true from the call before skips the framework call.
 */
public interface IBaseActivityLifeCycleEventHandler {

    boolean onCreate(boolean before);

    boolean onDestroy(boolean before);

    boolean onStart(boolean before);

    boolean onStop(boolean before);

    boolean onPause(boolean before);

    boolean onResume(boolean before);

    boolean onRestart(boolean before);
}
