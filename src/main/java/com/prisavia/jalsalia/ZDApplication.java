/*
 * Application subclass that installs MultiDex while the base context is attached, then on creation
 * registers a lifecycle callback and runs AppInit and the download manager's init. The callback
 * counts started activities to tell when the whole app moves to the foreground or background,
 * reports every start and stop to CpFrontBack, and fires CpEvent triggers on those moves. The
 * isStart flag makes the first foreground entry after launch skip the wake event.
 */
package com.prisavia.jalsalia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.prisavia.jalsalia.component.update.ZdDownloadManager;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpFrontBack;

public class ZDApplication extends BaseApplication {

    private boolean isStart;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callback is registered, so the first activity start after launch finds it
        // true.
        isStart = true;
        registerActivityLifecycleCallbacks(new AppLifeCallBack());
        AppInit.init();
        ZdDownloadManager.getInstance().init(this);
    }

    @Override
    protected void initCrashHandler() {
        super.initCrashHandler();
    }

    private class AppLifeCallBack implements Application.ActivityLifecycleCallbacks {

        /**
         * Activities started and not yet stopped: 1 after the first start, and 0 again once every
         * one has stopped.
         */
        private long startedActivityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            CpFrontBack.wake(activity.getParent(), activity);
            startedActivityCount++;
            // Going from activity A to B, B starts (count 2) before A stops (count 1), so no
            // foreground or background event fires.
            if (1 == startedActivityCount) {
                applicationDidEnterForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            CpFrontBack.back(activity.getParent(), activity);
            startedActivityCount--;
            if (0 == startedActivityCount) {
                applicationDidEnterBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        protected void applicationDidEnterForeground() {
            if (isStart) {
                isStart = false;
            } else {
                // 自主唤醒事件
                CpEvent.trig("active_weipintuan_backstage_wake");
            }
        }

        protected void applicationDidEnterBackground() {
            // 前后台切换事件
            CpEvent.trig("active_weipintuan_switching_back");
        }
    }
}
