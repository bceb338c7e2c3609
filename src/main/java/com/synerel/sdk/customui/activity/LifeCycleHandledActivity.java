/*
 * Lets an injected handler wrap each activity lifecycle callback. Every overridden callback first
 * calls the handler with BEFORE. If the handler returns true, both the superclass call and the
 * AFTER call are skipped; otherwise the superclass runs and the handler is then called with AFTER.
 * With no handler set, each callback just calls the superclass.
 */
package com.synerel.sdk.customui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class LifeCycleHandledActivity extends AppCompatActivity {

    /**
     * Passed as the handler's boolean argument: true for the call before the superclass method,
     * false for the call after it.
     */
    private static final boolean BEFORE = true;
    private static final boolean AFTER = false;

    /**
     * Read each time a callback runs, so a handler set after onCreate affects only later
     * callbacks. To wrap onCreate it must be set before super.onCreate is reached.
     */
    protected IBaseActivityLifeCycleEventHandler mLifeCycleHandler;

    protected void setLifeCycleEventHandler(IBaseActivityLifeCycleEventHandler injector) {
        mLifeCycleHandler = injector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onCreate(BEFORE)) {
            super.onCreate(savedInstanceState);
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onCreate(AFTER);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onDestroy(BEFORE)) {
            super.onDestroy();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onDestroy(AFTER);
            }
        }
    }

    @Override
    protected void onStart() {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onStart(BEFORE)) {
            super.onStart();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onStart(AFTER);
            }
        }
    }

    @Override
    protected void onStop() {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onStop(BEFORE)) {
            super.onStop();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onStop(AFTER);
            }
        }
    }

    @Override
    protected void onPause() {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onPause(BEFORE)) {
            super.onPause();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onPause(AFTER);
            }
        }
    }

    @Override
    protected void onResume() {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onResume(BEFORE)) {
            super.onResume();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onResume(AFTER);
            }
        }
    }

    @Override
    protected void onRestart() {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onRestart(BEFORE)) {
            super.onRestart();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onRestart(AFTER);
            }
        }
    }
}
