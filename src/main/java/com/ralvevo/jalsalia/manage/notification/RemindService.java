/*
 * Runs as a started service that schedules a daily reminder alarm and posts the reminder notice. A
 * REMINDSERVICE start sets a repeating alarm that restarts this service with REMINDMESSAGE. That
 * action posts a fixed-text notice only when the stored preference myRemindKey equals 12. Every
 * start with an intent first overwrites remindHour and remindMinute from its extras, which default
 * to 8:55.
 */
package com.ralvevo.jalsalia.manage.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.PreferenceUtils;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LodingActivity;

import java.util.Calendar;

/**
 * 消息通知
 */
public class RemindService extends Service {

	private PendingIntent remindIntent;
	private int remindHour = 8;
	private int remindMinute = 55;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (!CommonUtils.isEmpty(intent)) {

			// Intents without these extras, such as the REMINDMESSAGE alarm, reset the time to
			// 8:55; the values only matter to a following scheduleRemind call.
			remindHour = intent.getIntExtra("HOURKEY", 8);
			remindMinute = intent.getIntExtra("MINUTE", 55);

			if (!CommonUtils.isEmpty(intent.getAction())) {

				String action = intent.getAction();

				if (action.equals("REMINDSERVICE")) {
					scheduleRemind();
				} else if (action.equals("REMINDMESSAGE")) {
					showRemindNotification("\u552f\u54c1\u56e2\u5546\u54c1\u70ed\u552e\u4e2d\uff0c\u8fc5\u901f\u56f4\u89c2\u5427\uff01");
				}
			}

		}

	}

	private void showRemindNotification(String text) {
		int hasRemind = PreferenceUtils.getInt(this, "myRemindKey", 0);

		// Any stored value other than 12, including the default 0, posts nothing.
		if (hasRemind == 12) {
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);

			String reminderTitle = "\u300a\u9884\u552e\u63d0\u9192\u300b";
			Notification not = new Notification(R.drawable.icon, "\u901a\u77e5", System.currentTimeMillis());

			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, LodingActivity.class),
					0);

			not.setLatestEventInfo(this, reminderTitle, text, contentIntent);
			not.defaults = Notification.DEFAULT_SOUND;

			// Id 2 matches the one NotifyService uses, so this notice and those replace each
			// other.
			notificationManager.notify(2, not);
		}

	}

	/**
	 * Uses the same day-rollover rule as NotifyService: at 9:10 with 8:55 set, the first trigger
	 * is tomorrow at 8:55, then every 24 hours. The previous alarm is cancelled before a new
	 * PendingIntent is taken.
	 */
	private void scheduleRemind() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		Calendar nextProRemindCal = Calendar.getInstance();
		nextProRemindCal.set(Calendar.HOUR_OF_DAY, remindHour);
		nextProRemindCal.set(Calendar.MINUTE, remindMinute);
		nextProRemindCal.set(Calendar.SECOND, 0);
		nextProRemindCal.set(Calendar.MILLISECOND, 0);

		Intent intent = new Intent(this, RemindService.class);
		intent.setAction("REMINDMESSAGE");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (remindIntent != null) {
			alarmManager.cancel(remindIntent);
		}
		remindIntent = PendingIntent.getService(this, 0, intent, 0);
		long nextTime = nextProRemindCal.getTimeInMillis();
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (nextTime > currentTime) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, 86400000L,
					remindIntent);
		} else {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime + 86400000L,
					86400000L, remindIntent);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The superclass call invokes onStart, where all the handling happens.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (remindIntent != null) {
			AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
			manager.cancel(remindIntent);
		}

		// With the alarm already cancelled, the service starts itself again with no action, so
		// that start only resets the reminder time to 8:55 and schedules nothing.
		Intent intent = new Intent(this, RemindService.class);
		startService(intent);

	}
}
