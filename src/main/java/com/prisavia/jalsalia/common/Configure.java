package com.prisavia.jalsalia.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures the layouts use: the screen's size (kept in BaseApplication.screenWidth and
 * screenHeight) and the status bar's height.
 */
public class Configure {

	public static int statusBarHeight = 0;

	/** The screen's width and height in pixels (the older screens' names for them). */
	public static int pxWidth = 0;
	public static int pxHeight = 0;

	public static void init(Activity activity) {
		initScreenSize(activity);
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(id);
		}
	}

	public static void initScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		BaseApplication.screenWidth = dm.widthPixels;
		BaseApplication.screenHeight = dm.heightPixels;
		pxWidth = dm.widthPixels;
		pxHeight = dm.heightPixels;
	}
}
