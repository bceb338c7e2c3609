/*
 * Decides which directory the web content is loaded from. The choices are the bundled assets, a
 * "www" folder under an app-named directory on external storage, or a "www" folder under the app's
 * private files directory. getHtmlPath prefers the assets when the bundled version is at least the
 * stored version, and falls back to the assets whenever the chosen folder does not exist.
 * getHtmlSdCardHostPath returns the parent directory of these folders.
 */
package com.synerel.sdk.cordova.utils;

import android.os.Build;
import android.os.Environment;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cordova.CordovaWebConfig;

import java.io.File;

/**
 * 文件路径管理类
 *
 */
public class H5FileDirManager {
    /**
     * Path that Android web views map file URLs onto for the APK's assets/www folder.
     */
    public static final String ASSETS_DIR = "/android_asset/www";

    public static String getHtmlPath() {
        String version = PerfersUtils.getHtml5Version();
        try {
            // Versions are compared as floats. For example, a stored "1.2" against a bundled "1.5"
            // gives 1.5 >= 1.2, so the assets are used above API 15. A version that is not numeric
            // throws, and the code goes on to look up storage.
            float oldVersion = Float.valueOf(version);
            float assetsVersion = Float.valueOf(CordovaWebConfig.h5Version);
            if (assetsVersion >= oldVersion && Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                return ASSETS_DIR;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String H5Path = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(CordovaWebConfig.jsAppInfo.getApp_name()).concat("/www");
            File exDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath(), CordovaWebConfig.jsAppInfo.getApp_name() + "/www");
            if (!exDir.exists()) {
                // When the external folder is missing, the stored version is reset to the bundled
                // version before the assets path is returned.
                PerfersUtils.setHtml5Version(CordovaWebConfig.h5Version);
                H5Path = ASSETS_DIR;
            }
            return H5Path;
        } else {
            // Unlike the external branch, this branch leaves the stored version unchanged when it
            // falls back to the assets.
            String H5Path = getPrivateFilePath().concat("/www");
            File file = new File(getPrivateFilePath(), "www");
            if (!file.exists()) {
                H5Path = ASSETS_DIR;
            }
            return H5Path;
        }
    }

    public static String getHtmlSdCardHostPath() {
        String H5SDCardPath = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            H5SDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(CordovaWebConfig.jsAppInfo.getApp_name()).concat("/");
            File exDir = new File(H5SDCardPath);
            if (!exDir.exists()) {
                // mkdirs also creates any missing parent directories.
                exDir.mkdirs();
            }
        } else {
            H5SDCardPath = getPrivateFilePath() + "/";
        }
        return H5SDCardPath;
    }

    public static String getPrivateFilePath() {
        return BaseApplication.getAppContext().getFilesDir().getAbsolutePath();
    }


}
