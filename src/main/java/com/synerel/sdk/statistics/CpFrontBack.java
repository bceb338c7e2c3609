package com.synerel.sdk.statistics;

import android.app.Activity;
import android.content.Context;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * Counts the started top-level activities, and reports when the app comes back to the
 * foreground (the count rises from 0) and when it goes to the background (the count drops to 0).
 */
public class CpFrontBack {

	/** True while the app is in the foreground. A launch sets it with num 0, so no wake is sent. */
	public static boolean isWake = false;

	/** Started activities that are not stopped yet. */
	public static int num = 0;

	public static boolean isAwake() {
		return isWake;
	}

	/**
	 * Called from each activity's onStart; activities inside another (parent not null) count
	 * with their parent.
	 */
	public static void wake(Activity parent, Context ctx) {
		if (parent != null) {
			return;
		}
		num++;
		if (!isWake) {
			isWake = true;
			CpEvent.trig(CpConfig.active_backstage_wake);
		}
	}

	/**
	 * Called from each activity's onStop.
	 */
	public static void back(Activity parent, Context ctx) {
		if (parent != null) {
			return;
		}
		num--;
		if (num <= 0) {
			num = 0;
			if (isWake) {
				isWake = false;
				CpEvent.trig(CpConfig.active_switching_back);
			}
		}
	}
}
