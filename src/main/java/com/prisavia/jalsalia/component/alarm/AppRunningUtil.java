/*
 * Reads ActivityManager's running-task list to tell whether this app is in front and which
 * activity is on top. isRunInFront looks for the first task whose root activity is in this package
 * and treats the app as in front only when that task is at index 0. getTopClassName reads the top
 * activity of the task at index 0, whichever package it belongs to.
 */
package com.prisavia.jalsalia.component.alarm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 
 * @Description:app运行状态工具类
 * 
 */
public class AppRunningUtil {
	/**
	 * 
	 * @return ：当前程序在回退栈中并返回其位置,找不到返回-1
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static int getAppRunningCode(Context mContext) {
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// 使用最大值的方法得到所有的运行的活动
		List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
		int size = runningTaskInfos.size();
		for (int i = 0; i < size; i++) {
			RunningTaskInfo runningTaskInfo = runningTaskInfos.get(i);
			ComponentName baseActivity = runningTaskInfo.baseActivity;
			// 如果该任务的根Activity的包名和本程序的包名相同，即为本应用所在的任务
			String runningClassName = baseActivity.getPackageName();
			String currentClassName = mContext.getPackageName();
			// Despite the variable names, these are package names, compared for the task's root
			// activity.
			if (runningClassName.equals(currentClassName)) {
				return i;
			}
		}
		// -1 means no task of this package was listed, which isRunInFront treats like any nonzero
		// index: not in front.
		return -1;
	}

	/**
	 * 
	 * @return：当前程序是否在前台运行
	 */
	public static boolean isRunInFront(Context mContext) {
		int appRunningCode = getAppRunningCode(mContext);
		if (appRunningCode == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param context
	 * @return： 返回当前Task栈中最上层Activity的名称
	 */
	@SuppressWarnings("deprecation")
	public static String getTopClassName(Context context) {
		// This default is returned when the list is empty or the top task has no top activity.
		String topClassName = "";
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
		// Index 0 may belong to another package; the receiver calls this only after isRunInFront
		// has returned true.
		RunningTaskInfo runningTaskInfo = runningTaskInfos.isEmpty() ? null : runningTaskInfos.get(0);
		if (runningTaskInfo != null && runningTaskInfo.topActivity != null) {
			topClassName = runningTaskInfo.topActivity.getClassName();
		}
		return topClassName;
	}
}
