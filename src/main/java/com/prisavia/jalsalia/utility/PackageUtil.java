package com.prisavia.jalsalia.utility;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PackageUtil {

	/**
	 * Returns the index of the first task whose base activity belongs to this package, in the list
	 * getRunningTasks gives with the most recent first, e.g. 0 when the front task is the app's;
	 * -1 when no task matches.
	 */
	public static int getAppRunningCode(Context context) {
		int result = -1;
		ActivityManager mTaskManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskList = mTaskManager.getRunningTasks(Integer.MAX_VALUE);
		int size = runningTaskList.size();
		for (int i = 0; i < size; i++) {
			ActivityManager.RunningTaskInfo taskInfo = runningTaskList.get(i);
			if (taskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
				result = i;
				break;
			}
		}

		return result;
	}
}
