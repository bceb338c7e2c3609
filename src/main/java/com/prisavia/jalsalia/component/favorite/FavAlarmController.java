/*
 * Schedules and cancels the single wake-up alarm that starts FavIntentService for subscription
 * reminders. Every alarm uses the same target service and request code, so starting a new one with
 * FLAG_CANCEL_CURRENT replaces the previous pending intent. As a result only one reminder alarm is
 * pending at a time. The reminder time travels to the service as the FAV_TIME extra.
 */
package com.prisavia.jalsalia.component.favorite;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prisavia.jalsalia.ZDApplication;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.text.SimpleDateFormat;

/**
 *	用于管理商品订阅提醒通知的闹钟相关操作
 *	<ul>
 *		<li>启动新的通知闹钟</li>
 *		<li>取消当前闹钟</li>
 *	</ul>
 * 	用法：<br>
 * 	1.订阅新商品时需要查找是否存在已有的通知闹钟，若不存在，需要将此商品的通知时间作为闹钟启动；若存在，需要比对己有商品与新商品的通知时间，取其中较早者作为闹钟启动<br>
 * 	2.取消订阅时需要查找是否存在其他通知闹钟，若存在，需要将其它通知闹钟中距现在最近的时间作为闹钟启动；若不存在，不用启动闹钟<br>
 * 	3.通知后需要查找是否存在其他通知项，若存在，需要将其它通知闹钟中距现在最近的时间作为闹钟启动；若不存在，不用启动闹钟<br>
 */
public class FavAlarmController {

	private static final int FAV_CODE = 100;

	private volatile static FavAlarmController mInstance;

	private static boolean isDebug = false;

	public static FavAlarmController getInstance() {
		if (mInstance == null) {
			synchronized (FavAlarmController.class) {
				mInstance = new FavAlarmController();
			}
		}
		return mInstance;
	}

	private FavAlarmController() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * Times already in the past are ignored and no alarm is set; this includes the 0 that callers
	 * pass when nothing is left to remind. RTC_WAKEUP takes wall-clock milliseconds and wakes the
	 * device.
	 */
	public void startFavAlarm(long time) {
		if (time >= System.currentTimeMillis()) {
			if (isDebug) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Log.i(FavAlarmController.class.getSimpleName(), "闹钟时间：" + formatter.format(time));
			}
			Context context = ZDApplication.getAppContext();
			Intent intent = new Intent(context, FavIntentService.class);
			intent.putExtra(FavIntentService.FAV_TIME, time);
			PendingIntent pending = PendingIntent.getService(context, FAV_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, time, pending);
		}
	}

	public void stopFavAlarm() {
		Context context = ZDApplication.getAppContext();
		Intent intent = new Intent(context, FavIntentService.class);
		// Builds a pending intent matching the one from startFavAlarm, with the same service and
		// request code, so that cancel finds the scheduled alarm.
		PendingIntent pending = PendingIntent.getService(context, FAV_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pending);
	}

}
