/*
 * Shows a fixed reminder notification on any broadcast, but only if ShareManager holds 12 under
 * "myRemindKey". Any other stored value, or none (default 0), makes the broadcast do nothing. The
 * notification opens LodingActivity, plays the default sound and uses id 2, replacing any
 * notification PushService posted under that id.
 */
package com.ralvevo.jalsalia.manage.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvevo.jalsalia.util.ShareManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LodingActivity;

/**
 * 提醒
 * 
 */
public class RemindReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(ShareManager.getInt(context, "myRemindKey", 0) == 12){
			String title = "《预售提醒》";
			String text = "亲，示例商城安卓客户端品牌热售啦！";
			NotificationManager mManger = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.icon,"通知", System.currentTimeMillis());
			Intent mintent = new Intent(context, LodingActivity.class);
			PendingIntent pi = PendingIntent.getActivity(context, 0, mintent, 0);
			notification.setLatestEventInfo(context, title, text, pi);
			notification.defaults = Notification.DEFAULT_SOUND;
			mManger.notify(2, notification);
		}
	}
}
