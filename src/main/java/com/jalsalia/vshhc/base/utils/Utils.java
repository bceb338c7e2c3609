/*
 * Assorted app helpers: a shared double-click guard, shortcut and market intents, process and
 * screen queries, and small checks that keep markers through SharePreferencesUtil. checkFirstIn,
 * checkUpdateVersion and checkTimesDo store their marker whenever they return true, so each call
 * both asks and marks; checkShowed only reads.
 */
package com.jalsalia.vshhc.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalsalia.vshhc.BootActivity;
import com.jalsalia.vshhc.BuildConfig;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.network.results.BrandListModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Shared by every caller of isFastDoubleClick, so a tap on one button followed within the
     * window by a tap on another also counts as a repeat.
     */
    private static long lastClickTime;

    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * 两次点击间隔小于500毫秒视为重复点击.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // The time is stored even when the result is true, so taps 400 ms apart keep counting as
        // repeats; taps at 1000 and 1300 ms give an interval of 300 and true.
        lastClickTime = time;
        // The first call sees a huge interval measured from 0 and returns false; the > 0 test also
        // makes calls in the same millisecond, or after the clock moves back, return false.
        return interval > 0 && interval < 500;
    }

    /**
     * 创建桌面快捷方式，点击打开BootActivity.
     */
    public static void createShortcut(Activity activity) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
        shortcut.putExtra("duplicate", false);
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClass(activity, BootActivity.class);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_launcher));
        // Sent as a broadcast, so the caller gets no result telling whether a launcher created the
        // shortcut.
        activity.sendBroadcast(shortcut);
    }

    /**
     * 应用是否在前台.
     */
    public static boolean isRunningForeground() {
        Context context = FlowerApplication.getAppContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named after the package is checked; a null list or no match
                // returns false.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static boolean isScreenLocked() {
        KeyguardManager km = (KeyguardManager) FlowerApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * 栈顶Activity的类名.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // Returns an empty string, never null, when no task or top activity is reported.
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /**
     * 去应用市场评价.
     */
    public static void comment(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a non-Activity context start the market page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有安装应用市场
        }
    }

    /**
     * 当天第一次进入返回true，并记下当天日期.
     */
    public static boolean checkFirstIn(String key) {
        // The date uses the device's default time zone, and Locale.CHINA only fixes the formatting
        // symbols. Two calls on the same day return true then false, and the first call on a later
        // day returns true again.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (today.equals(SharePreferencesUtil.getString(key, ""))) {
            return false;
        }
        SharePreferencesUtil.saveString(key, today);
        return true;
    }

    /**
     * 版本变化后第一次检查返回true，并记下当前版本.
     */
    public static boolean checkUpdateVersion(String key) {
        // The empty default means a fresh install returns true, and so does any change of version
        // name, including a downgrade.
        if (BuildConfig.VERSION_NAME.equals(SharePreferencesUtil.getString(key, ""))) {
            return false;
        }
        SharePreferencesUtil.saveString(key, BuildConfig.VERSION_NAME);
        return true;
    }

    /**
     * key下记的次数少于times时返回true并把次数加一，用于只做前几次的事.
     */
    public static boolean checkTimesDo(int times, String key) {
        int count = SharePreferencesUtil.getInt(key, 0);
        // With times 3, the first three calls store 1, 2 and 3 and return true, and later calls
        // return false; times of 0 or less never return true.
        if (count < times) {
            SharePreferencesUtil.saveInt(key, count + 1);
            return true;
        }
        return false;
    }

    /**
     * key下记下的id是否就是这个id.
     */
    public static boolean checkShowed(String key, String id) {
        // Only reads the stored id and never writes it; an empty id is never counted as shown.
        return !TextUtils.isEmpty(id) && id.equals(SharePreferencesUtil.getString(key, ""));
    }

    /**
     * 品牌要有品牌号和名称才能显示.
     */
    public static boolean legalBrand(BrandListModel brand) {
        return brand != null && !TextUtils.isEmpty(brand.brandSn) && !TextUtils.isEmpty(brand.nameCn);
    }
}
