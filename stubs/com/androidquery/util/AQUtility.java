// Stand-in for the android-query library as this app calls it (com.androidquery): the registry serves
// android-query only without the members the app uses (a no-argument AQuery, request data and
// upload info on AjaxStatus, AjaxCallback.headers, a Reader Transformer, a cache-clean callback).
// Cache folders and files (named by the MD5 of their address), cache cleaning, debug logging.
package com.androidquery.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AQUtility {
    /** Told when a cache clean has finished, on the cleaning thread. */
    public interface CacheCleanCallback {
        void cleanNotify();
    }

    private static boolean debug;
    private static Context appContext;

    private AQUtility() {
    }

    /** The application context that requests made without one use. */
    public static void setContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void debug(Throwable e) {
        if (debug) {
            Log.w("AQuery", "debug", e);
        }
    }

    public static int dip2pixel(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static File getCacheDir(Context context) {
        Context c = context != null ? context : appContext;
        File base = c != null ? c.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "aquery");
        dir.mkdirs();
        return dir;
    }

    public static File getCacheFile(File dir, String url) {
        return new File(dir, fileName(url));
    }

    /** The cache file of url in dir, or null when there is none. */
    public static File getExistedCacheFile(File dir, String url) {
        File f = getCacheFile(dir, url);
        return f.isFile() && f.length() > 0 ? f : null;
    }

    public static File getTempDir() {
        File dir = new File(getCacheDir(appContext), "temp");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    static String fileName(String url) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }

    public static void cleanCacheAsync(Context context, long triggerSize, long targetSize) {
        cleanCacheAsync(context, triggerSize, targetSize, null);
    }

    /** When the cache holds more than triggerSize bytes, deletes its oldest files down to targetSize. */
    public static void cleanCacheAsync(Context context, final long triggerSize, final long targetSize,
                                       final CacheCleanCallback callback) {
        final File dir = getCacheDir(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    cleanCache(dir, triggerSize, targetSize);
                } catch (RuntimeException e) {
                    debug(e);
                }
                if (callback != null) {
                    callback.cleanNotify();
                }
            }
        }, "aquery-clean").start();
    }

    static void cleanCache(File dir, long triggerSize, long targetSize) {
        List<File> files = new ArrayList<File>();
        collect(dir, files);
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= triggerSize) {
            return;
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= targetSize) {
                break;
            }
            long len = f.length();
            if (f.delete()) {
                total -= len;
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : Arrays.asList(list)) {
            if (f.isDirectory()) {
                collect(f, out);
            } else {
                out.add(f);
            }
        }
    }
}
