/*
 * Copies bundled APK assets into the app's private plugin directory and reports how much device
 * storage the plugins may use. copyAssetApk lists the "plugins" asset folder and hands each APK to
 * copyAsset, which streams it through copyFile in 1 KB chunks. getDeviceSpace stands apart and
 * reads the data partition through StatFs.
 */
package com.allerel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    public Utils() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static boolean copyAssetApk(Context context){
        String pluginFolderName = "plugins";
        // Builds the destination from the package name as /data/data/<package>/plugins/.
        String path = "/data/data/"+context.getPackageName()+"/"+ pluginFolderName+"/";

        AssetManager assetManager2 = context.getAssets();
        return copyAssetFile(assetManager2, pluginFolderName, path);
    }

    public static boolean copyAssetFile(AssetManager assetManager, String assetPath , String toPath) {
        boolean isSuccess = true;
        try {
            String[] files = assetManager.list(assetPath);
            // Creates the destination directory and any missing parents before copying; an
            // existing directory is left as is.
            new File(toPath).mkdirs();

            for(String file: files){
                // Any name containing ".apk" anywhere is copied; other asset entries are skipped.
                if(file.contains(".apk")){
                    // The &= keeps copying the remaining files after one fails, but a single
                    // failure makes the overall result false.
                    isSuccess &= copyAsset(assetManager, assetPath + "/" + file, toPath+"/"+file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    private static boolean copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
        boolean isSuccess = true;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(fromAssetPath);
            new File(toPath).createNewFile();
            out = new FileOutputStream(toPath);
            copyFile(in, out);
            // Streams are set to null after an explicit close so the closeQuietly calls in finally
            // skip them; after an exception they are still open and get closed there.
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return isSuccess;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * 返回当前设备可用空间的大小.
     */
    @SuppressLint("NewApi")
    public static int getDeviceSpace() {
        final float MAX_AVAILABLE_SPACE_USE_FRACTION = 0.9f;
        final float MAX_TOTAL_SPACE_USE_FRACTION = 0.25f;

        long totalBytes;
        long availableBytes;

        File directory = Environment.getDataDirectory();
        StatFs statFs = new StatFs(directory.getPath());
        // From API 18 the long byte getters are used; older releases multiply block counts by
        // block size, casting to long first so large partitions do not overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBytes = statFs.getAvailableBytes();
            totalBytes = statFs.getTotalBytes();
        } else {
            int blockSize = statFs.getBlockSize();
            availableBytes = (long) statFs.getAvailableBlocks() * blockSize;
            totalBytes = (long) statFs.getBlockCount() * blockSize;
        }

        //计算可用的空间
        long maxAvailableSpace = (long) (availableBytes * MAX_AVAILABLE_SPACE_USE_FRACTION);
        //计算允许使用的最大空间
        long maxTotalSpace = (long) (totalBytes * MAX_TOTAL_SPACE_USE_FRACTION);

        //取最小值
        long maxSpace = Math.min(maxAvailableSpace, maxTotalSpace);

        // Converts bytes to whole megabytes, rounding down; the 8 GiB example returns 8192.
        return (int) (maxSpace / 1024 / 1024);
    }
}
