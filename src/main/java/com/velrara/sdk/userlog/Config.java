/*
 * Holds global user-log settings: an upload token, the log directory and how many log files to
 * keep (default 7). The directory is built from the app context when the class first loads and
 * ends in a separator, so file names can be appended directly.
 */
package com.velrara.sdk.userlog;

import com.synerel.sdk.base.BaseApplication;

import java.io.File;

public class Config {
    public static  String  TOKEN = "YOUR_LOG_TOKEN";
    //缓存路径 <应用私有目录>/jalsalia/<包名>/log/
    public static  String mSDCardPath = BaseApplication.getAppContext().getFilesDir() + File.separator + "jalsalia"
            +File.separator +BaseApplication.getAppContext().getPackageName() +
            File.separator + "log" + File.separator;


    //缓存log天数 默认缓存7天
    public static int mCacheDay = 7;
}
