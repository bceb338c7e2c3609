/*
 * All four public methods funnel into show, which drops null or empty text and otherwise makes a
 * toast on the application context. A resource id is resolved to its string first, on the caller's
 * thread.
 */
package com.synerel.sdk.base.utils;

import android.os.Looper;
import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;

/**
 * Toasts on the application context, shown on the main thread whichever thread asks.
 */
public class ToastUtils {

	public static void showToast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId) {
		show(BaseApplication.getAppContext().getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	public static void showLongToast(int resId) {
		show(BaseApplication.getAppContext().getString(resId), Toast.LENGTH_LONG);
	}

	private static void show(final String msg, final int duration) {
		if (msg == null || msg.length() == 0) {
			return;
		}
		// On the main thread the toast is made at once. From any other thread it is posted to
		// BaseApplication's handler; msg and duration are final so the Runnable can capture them.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(BaseApplication.getAppContext(), msg, duration).show();
		} else {
			BaseApplication.getHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(BaseApplication.getAppContext(), msg, duration).show();
				}
			});
		}
	}
}
