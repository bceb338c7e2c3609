/*
 * Times named intervals: start records System.nanoTime under a key in a shared concurrent map,
 * getDuration turns the time since then into milliseconds and removes the key, and printDuration
 * logs that value. Each start is consumed by one read, so a key must be started again before it is
 * timed again.
 */
package com.synerel.sdk.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * the timer
 * <p/>
 * 使用案例：
 * Duration.start("pageLoadStart");
 * Duration.printDuration("pageLoadStart");
 */
public final class Duration {

    static String TAG = Duration.class.getSimpleName();
    private static ConcurrentHashMap<String, Long> sDurations = new ConcurrentHashMap<String, Long>();

    public Duration() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 启动键
     *
     * @param key
     */
    public static void start(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                // Starting an existing key overwrites its earlier start time.
                sDurations.put(key, System.nanoTime());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取键对应时间（毫秒），并移除该键
     *
     * @param key
     * @return
     */
    public static long getDuration(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                long endTime = System.nanoTime();
                // An unknown key gives null here, and unboxing it throws NullPointerException. The
                // catch swallows it, so the method returns 0.
                long startTime = sDurations.get(key);
                sDurations.remove(key);
                // Integer division truncates, so 2,500,000 ns gives 2 ms.
                return (endTime - startTime) / 1000000;
            }
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * 打印时间
     *
     * @param key
     */
    public static void printDuration(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                Log.d(TAG, key + " duration :" + getDuration(key));
            } catch (Exception e) {
            }
        }
    }

}
