/*
 * Loads the native PushObserver library and passes startObserver the package name and, where the
 * platform supports it, the user's serial number. isPushExist scans the running processes for one
 * fixed process name to tell whether the push process is alive.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.UserManager;

import java.util.List;

public class MqttManger {

	static {
        System.loadLibrary("PushObserver");
    }
	
	public static void start(Context context){
		// getSerialNumberForUser was added in API 17, so older releases pass null.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
			MqttManger.startObserver(context.getPackageName(),null);
		}else{
			MqttManger.startObserver(context.getPackageName(),getUserSerial(context));
		}
	}
	
	@SuppressLint("NewApi")
	private static String getUserSerial(Context context) {
		// Stays null if the manager is missing or the lookup throws.
		String id = null;
		try {
			UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
			if(um!=null){
				id = "" + um.getSerialNumberForUser(Process.myUserHandle());
			}
	    } catch (Exception e) {
	             e.printStackTrace();
	    }
	    return id;
	}
	
	public static boolean isPushExist(Context context) {
		boolean isServiceExist = false;
		ActivityManager activityManager = null;
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			List<RunningAppProcessInfo> procList = activityManager
					.getRunningAppProcesses();
			// A null process list leaves the result false.
			if (procList != null) {
				for (RunningAppProcessInfo procInfo : procList) {
					if (procInfo.processName.equals("com.lefeng.jalsalia.MqttService")) {
						isServiceExist = true;
						break;
					}
				}
			}
		}
		return isServiceExist;
	}

    public static native void startObserver(String packageName, String userSerial);
}
