/*
 * Handles the reminder alarm set by FavAlarmController. For the time carried in FAV_TIME it posts
 * one notification naming the brands subscribed for exactly that time. It then asks FavDatabase
 * for the next stored time after it and schedules the following alarm. IntentService runs
 * onHandleIntent on a worker thread, so these database reads happen off the main thread.
 */
package com.prisavia.jalsalia.component.favorite;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.home.MainActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class FavIntentService extends IntentService {

	private static final String TAG = FavIntentService.class.getSimpleName();

	public static final String FAV_TIME = "FAV_TIME";

	private static final int REQUEST_CODE = 1;

	/**
	 * A fixed id means a new reminder replaces any earlier one still shown.
	 */
	private static final int NOTIFY_ID = 1;

	private static boolean isDebug = false;

	public FavIntentService() {
		super("FavIntentService");
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		long time = intent.getLongExtra(FAV_TIME, 0);
		showNotification(time);
		// The next alarm is searched from the fired time rather than from the clock. If nothing
		// remains, retrieveNoticeTime returns 0, startFavAlarm ignores it, and the chain ends.
		startNextAlarm(time);
	}

	public void showNotification(long time) {
		// Any failure while building or posting is printed and does not stop startNextAlarm.
		try {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("show_fav", true);
			// Tapping the notification opens MainActivity with show_fav set, and setAutoCancel
			// removes the notification after the tap.
			PendingIntent contentIntent = PendingIntent.getActivity(this, REQUEST_CODE, intent, 0);
			String title = getString(R.string.subscribe_title);
			String msg = getNotificationMsg(time);
			StringBuilder ticker = new StringBuilder(title);
			ticker.append(msg);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setContentTitle(title)
					.setContentText(msg)
					.setTicker(ticker)
					.setWhen(System.currentTimeMillis())
					.setContentIntent(contentIntent)
					.setSmallIcon(R.mipmap.ic_push)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
					.setAutoCancel(true)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
			nm.notify(NOTIFY_ID, builder.build());

			if (isDebug) {
				Log.i(TAG, "商品订阅通知：" + ticker);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startNextAlarm(long time) {
		long next_time = FavDatabase.retrieveNoticeTime(this, time);
		FavAlarmController.getInstance().startFavAlarm(next_time);
	}

	/**
	 * Joins at most two brands with "、" and appends the multi label on reaching a third, then
	 * formats the result into subscribe_msg. For example, [A, B, C, D] gives "A、B" plus the label,
	 * and [A] gives "A". With no brands the text is empty, and the notification is still posted.
	 */
	private String getNotificationMsg(long time) {
		List<String> brands = FavDatabase.getNotifyMsg(this, time);
		int brands_count = 0;
		StringBuilder sb = new StringBuilder();
		if (brands != null && !brands.isEmpty()) {
			for (String brand : brands) {
				brands_count += 1;
				if (brands_count > 2) {
					sb.append(getString(R.string.subscribe_multi_label));
					break;
				} else if (brands_count != 1) {
					sb.append("、");
				}
				sb.append(brand);
			}
			return getString(R.string.subscribe_msg, sb.toString());
		}
		return "";
	}

}
