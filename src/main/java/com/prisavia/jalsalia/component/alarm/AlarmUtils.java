/*
 * Schedules and cancels two one-shot alarms with AlarmManager. Each alarm is a broadcast
 * PendingIntent aimed at AlarmBroadcastReceiver and identified by its request code and action.
 * Stopping builds an equal PendingIntent so that cancel matches what start registered, and
 * starting again with the same pair replaces the earlier alarm. Delays are counted on the
 * elapsed-realtime clock.
 */
package com.prisavia.jalsalia.component.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.prisavia.jalsalia.ZDApplication;

/**
 * 
 * @Description:定时器工具类
 * 
 */
public class AlarmUtils {

	/**
	 * Start and stop must use the same code and action pair; otherwise cancel would not find the
	 * alarm.
	 */
	public static final int REQUEST_CODE_ORDER = 1;
	public static final int REQUEST_CODE_CART = 16;

	// 启动订单定时器
	public static void startAlarmOrder(long millisecondTime) {
		startAlarm(REQUEST_CODE_ORDER,
				AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_ORDER,
				millisecondTime);
	}

	public static void stopAlarmOrder() {
		stopAlarm(REQUEST_CODE_ORDER,
				AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_ORDER);
	}

	public static void startAlarmCart(long millisecondTime) {
		startAlarm(REQUEST_CODE_CART,
				AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_CART,
				millisecondTime);
	}

	public static void stopAlarmCart() {
		stopAlarm(REQUEST_CODE_CART,
				AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_CART);
	}

	/**
	 * 
	 * @param millisecondTime
	 *            ： 距现在多长时间后触发
	 */
	private static void startAlarm(int requestCode, String action,
			long millisecondTime) {
		// The application context keeps the PendingIntent independent of any activity.
		Context mContext = ZDApplication.getAppContext();
		Intent alarmIntent = new Intent(mContext,
				AlarmBroadcastReceiver.class);
		alarmIntent.setAction(action);
		PendingIntent sender = PendingIntent
				.getBroadcast(mContext, requestCode, alarmIntent,
						Intent.FLAG_ACTIVITY_NEW_TASK);

		long firstTime = SystemClock.elapsedRealtime();
		// Schedule the alarm!
		AlarmManager am = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device.
		// Example: a clock reading of 1000000 and a delay of 900000 fire at 1900000, whatever
		// happens to the wall clock.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime + millisecondTime, sender);
	}

	private static void stopAlarm(int requestCode, String action) {
		Context mContext = ZDApplication.getAppContext();
		AlarmManager alarmManager = null;
		PendingIntent sender = null;
		Intent alarmIntent = null;
		alarmIntent = new Intent(mContext, AlarmBroadcastReceiver.class);
		alarmIntent.setAction(action);
		sender = PendingIntent.getBroadcast(mContext, requestCode,
				alarmIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		// Cancel matches by request code, target component and action, and extras are ignored, so
		// this removes the alarm that startAlarm set for the same pair.
		alarmManager.cancel(sender);
	}
}
