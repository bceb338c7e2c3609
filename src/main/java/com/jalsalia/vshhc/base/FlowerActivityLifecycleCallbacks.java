/*
 * Counts started and resumed activities to report whether the app is visible or in the foreground;
 * callbacks arrive only after an Application registers this object. Start and stop move
 * mVisibleCount and send a local broadcast when the count rises from zero or falls to zero. Resume
 * and pause move mForegroundCount and set or clear the current activity, and the getters report
 * these.
 */
package com.jalsalia.vshhc.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.utils.LogUtils;

/**
 * 监听Activity的生命周期
 */
public class FlowerActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    static final String TAG = FlowerActivityLifecycleCallbacks.class.getSimpleName();

    private Activity mForegroundActivity;
    private int mVisibleCount;
    private int mForegroundCount;

    public FlowerActivityLifecycleCallbacks() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.mVisibleCount = 0;
        this.mForegroundCount = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 第一个可见的Activity出现时，应用回到前台
        if (this.mVisibleCount <= 0) {
            LocalBroadcasts.sendLocalBroadcast("action_app_return_foreground");
        }
        // The increment follows the check, so the broadcast fires only when the count was zero, as
        // on the first start (0 to 1).
        this.mVisibleCount = this.mVisibleCount + 1;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.debug(TAG, "onActivityResumed ---> " + activity.getClass().getSimpleName());
        this.mForegroundActivity = activity;
        this.mForegroundCount = this.mForegroundCount + 1;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.mForegroundCount = this.mForegroundCount - 1;
        // Any pause clears this field, so getForegroundActivity returns null until the next
        // resume.
        this.mForegroundActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The decrement comes first, so stopping the last visible activity (1 to 0) sends the
        // background broadcast.
        this.mVisibleCount = this.mVisibleCount - 1;
        // 没有可见的Activity时，应用进入后台
        if (this.mVisibleCount <= 0) {
            LocalBroadcasts.sendLocalBroadcast("action_app_in_background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public Activity getForegroundActivity() {
        return this.mForegroundActivity;
    }

    public boolean isAppInForeground() {
        return this.mForegroundCount > 0;
    }

    public boolean isAppVisible() {
        return this.mVisibleCount > 0;
    }
}
