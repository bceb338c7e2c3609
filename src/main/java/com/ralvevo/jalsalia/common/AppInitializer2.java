package com.ralvevo.jalsalia.common;

import android.app.Activity;

import com.prisavia.jalsalia.common.Configure;
import com.ralvevo.jalsalia.util.PreferencesUtils;

/**
 * 主界面启动时的初始化: screen and status bar sizes, and how many times the app was launched
 * (kept in preferences as "launch_count").
 */
public class AppInitializer2 {

	public static int statusBarHeight = 0;
	public static int topMargin = 0;
	public static int launchCount = 0;

	public static void init(Activity activity) {
		Configure.init(activity);
		statusBarHeight = Configure.statusBarHeight;
		launchCount = PreferencesUtils.getIntegerValue(activity, "launch_count", 0) + 1;
		PreferencesUtils.addConfigIntInfo(activity, "launch_count", launchCount);
	}

	public static void onActivityStart(Activity activity) {
		Configure.initScreenSize(activity);
	}
}
