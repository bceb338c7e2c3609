/*
 * Runs as a started service that schedules daily alarms and posts notifications. onStart
 * dispatches on the intent action: NOTIFYSERVICE and SUBSCRIBE_SERVICE set repeating AlarmManager
 * alarms that restart this same service with NOTIFYMESSAGE or SUBSCRIBE_NOTIFY, and those two
 * actions post a notice. Subscription text is read from SubscribeStore and cleared each time its
 * alarm fires. SUBSCRIBE_STOP cancels the subscription alarm and stops the service. Both notices
 * use id 2, so a newer one replaces the one before it.
 */
package com.ralvevo.jalsalia.manage.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ralvevo.jalsalia.manage.subscribe.SubscribeStore;
import com.ralvevo.jalsalia.util.AppLog;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LodingActivity;

import java.util.Calendar;

/**
 * 消息通知
 */
public class NotifyService extends Service {

	private AlarmManager alarmManager;
	/**
	 * subscribeIntent keeps the pending subscription alarm so a later reschedule or stop can
	 * cancel it; it is null in a newly created instance, which is why stopSubscribe looks it up
	 * again.
	 */
	private PendingIntent alarmIntent, subscribeIntent;
	private int notifyHour = 10;
	private int notifyMinute = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		AppLog.print(NotifyService.class.getName(), NotifyService.class.getName() + "->" + startId);

		if (!CommonUtils.isEmpty(intent) && !CommonUtils.isEmpty(intent.getAction())) {

			String action = intent.getAction();

			if (action.equals("NOTIFYSERVICE")) {
				scheduleNotifyMessage();

			} else if (action.equals("NOTIFYMESSAGE")) {

				showPromoNotification("\u4eb2\uff0c\u552f\u54c1\u56e2\u5b89\u5353\u5ba2\u6237\u7aef\u54c1\u724c\u70ed\u552e\u4e2d\uff0c\u8fc5\u901f\u56f4\u89c2\u5427\uff01");

			} else if ("SUBSCRIBE_SERVICE".equals(action)) {
				// Missing extras make the subscription time default to 10:00.
				int hour = intent.getIntExtra("HOURKEY", 10);
				int minute = intent.getIntExtra("MINUTE", 0);
				scheduleSubscribe(hour, minute);

			} else if ("SUBSCRIBE_NOTIFY".equals(action)) {
				String subscribeContent = SubscribeStore.getSubscribeContent(this);
				if (CommonUtils.isNotEmpty(subscribeContent)) {
					showSubscribeNotice(subscribeContent);
				}
				// The stored text is cleared after every firing, whether or not a notice was
				// posted.
				SubscribeStore.clearSubscribe(this);

			} else if ("SUBSCRIBE_STOP".equals(action)) {
				stopSubscribe(action);

			}

		}

	}

	private void scheduleSubscribe(int hour, int mintute) {
		if (subscribeIntent != null) {
			alarmManager.cancel(subscribeIntent);
		}
		subscribeIntent = scheduleDailyAlarm("SUBSCRIBE_NOTIFY", hour, mintute);

	}

	private void showSubscribeNotice(String content) {
		String title = "\u300a\u8ba2\u9605\u901a\u77e5\u300b";
		showNotification(title, content);
	}

	/**
	 * Builds a PendingIntent that restarts this service with the given action and sets it as a
	 * daily RTC_WAKEUP alarm. Today's date is kept and only the clock fields change, and if that
	 * moment is not after now the first trigger moves a day ahead. Example: a call at 14:30 with
	 * 10:00 gives today 10:00, which has passed, so the first alarm is tomorrow at 10:00 and then
	 * every 86400000 ms (24 h).
	 */
	private PendingIntent scheduleDailyAlarm(String intentAction, int hour, int mintute) {
		Calendar nextNoticeCal = Calendar.getInstance();
		nextNoticeCal.set(Calendar.HOUR_OF_DAY, hour);
		nextNoticeCal.set(Calendar.MINUTE, mintute);
		nextNoticeCal.set(Calendar.SECOND, 0);
		nextNoticeCal.set(Calendar.MILLISECOND, 0);

		Intent intent = new Intent(this, NotifyService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(intentAction);
		// With request code 0 and FLAG_UPDATE_CURRENT, a later call with the same action gets the
		// same PendingIntent back, so setting the alarm again replaces the earlier one instead of
		// adding a second.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		long nextTime = nextNoticeCal.getTimeInMillis();
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (nextTime > currentTime) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, 86400000L, pendingIntent);
		} else {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime + 86400000L,
					86400000L, pendingIntent);
		}
		return pendingIntent;
	}

	/**
	 * Cancels the SUBSCRIBE_NOTIFY alarm, then stops the service once no subscription alarm is
	 * known. Any other action skips the cancel, but the service still stops if subscribeIntent is
	 * null.
	 */
	public void stopSubscribe(String action) {
		if ("SUBSCRIBE_STOP".equals(action) && alarmManager != null) {
			if (subscribeIntent == null) {
				Intent intent = new Intent(this, NotifyService.class);
				intent.setAction("SUBSCRIBE_NOTIFY");
				// FLAG_NO_CREATE returns the matching PendingIntent (same component, action and
				// request code) or null, so a recreated service can find and cancel the earlier
				// alarm without creating a new one.
				subscribeIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_NO_CREATE);
			}
			if (subscribeIntent != null) {
				alarmManager.cancel(subscribeIntent);
				subscribeIntent = null;
			}
		}
		if (subscribeIntent == null) {
			stopSelf();
		}
		return;
	}

	private void showNotification(String title, String body) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notify_view);
		rv.setImageViewResource(R.id.image, R.drawable.icon);
		rv.setTextViewText(R.id.title, title);
		rv.setTextViewText(R.id.text, body);
		notification.contentView = rv;
		notification.icon = R.drawable.icon;
		notification.tickerText = title;
		notification.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notice when tapped. CLEAR_TOP brings an existing LodingActivity
		// forward instead of stacking another.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(this, LodingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notification.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		// Id 2 is shared with showPromoNotification and RemindService, so any newer notice
		// replaces this one.
		nm.notify(2, notification);
	}

	private void showPromoNotification(String message) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		String title = "\u300a\u8ba2\u9605\u901a\u77e5\u300b";
		notification.tickerText = title;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(this, LodingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		// Uses the platform's standard layout instead of a RemoteViews view, with the same title
		// text as the subscription notice.
		notification.setLatestEventInfo(NotifyService.this, notification.tickerText, message, contentIntent);
		nm.notify(2, notification);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Unlike scheduleDailyAlarm, this sets no alarm when today's notifyHour:notifyMinute has
	 * already passed; the local alarmManager shadows the field.
	 */
	private void scheduleNotifyMessage() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		Calendar nextProRemindCal = Calendar.getInstance();
		nextProRemindCal.set(Calendar.HOUR_OF_DAY, notifyHour);
		nextProRemindCal.set(Calendar.MINUTE, notifyMinute);
		nextProRemindCal.set(Calendar.SECOND, 0);
		nextProRemindCal.set(Calendar.MILLISECOND, 0);

		Intent intent = new Intent(this, NotifyService.class);
		intent.putExtra("start_from", "1");
		intent.setAction("NOTIFYMESSAGE");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Flags 0 keeps an existing matching PendingIntent unchanged, and the start_from extra
		// plays no part in that match.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);

		long nextTime = nextProRemindCal.getTimeInMillis();
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (nextTime > currentTime) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, 86400000L,
					pendingIntent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (alarmIntent != null) {
			AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
			manager.cancel(alarmIntent);
		}
	}
}
