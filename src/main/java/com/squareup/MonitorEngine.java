/*
 * Stores the Application and installs LeakCanary only in the process whose name equals the package
 * name, so extra processes of the app skip it. The current process is found by matching its pid
 * against ActivityManager's running-process list.
 */
package com.squareup;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.squareup.leakcanary.LeakCanary;

public class MonitorEngine {

	private static boolean mIsReg = false;
	public static Application mContext;

	@SuppressLint("NewApi")
	public static void initEngine(Application context) {
		mContext = context;
		// Stays empty if getPackageName throws, so the name comparison fails and LeakCanary is not
		// installed.
		String pkName = "";
		try {
			pkName = context.getPackageName();
		} catch (Exception e) {
		}
		int pid = android.os.Process.myPid();
		Log.i("MonitorEngine", "MonitorEngine initEngine pid " + pid);
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				Log.i("MonitorEngine", "MonitorEngine initEngine appProcess.processName " + appProcess.processName + " pkName " + pkName);
				// only install in the main process
				if (pkName.equals(appProcess.processName)) {
					LeakCanary.install(context);
				}
			}
		}
	}

}
