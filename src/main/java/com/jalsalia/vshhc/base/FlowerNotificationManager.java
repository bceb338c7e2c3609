/*
 * Shows and cancels the app's cart-related notifications through one shared instance created on
 * first use. cartNotification either opens a warning screen directly or posts a notification
 * through showCartClearNotification. The discount reminder is always posted and cancelled under
 * one fixed private id, so a newer reminder replaces an older one and cancelClearAgioNotification
 * removes it. Every notification here opens the cart screen when tapped and dismisses itself.
 */
package com.jalsalia.vshhc.base;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.page.CartToTimeWarningExtra;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.sdk.cart.activity.CartToTimeWarningActivity;

/**
 * 通知管理入口
 */
public class FlowerNotificationManager {

	/**
	 * Distinct ids keep these notifications from replacing one another, since notify replaces any
	 * shown notification that has the same id.
	 */
	public static final int CART_FIVE_TIME_ID = 1;   //切入购物车后，5分钟内提示
	public static final int AGIO_TEN_TIME_ID = 17;   //优惠时效后，10分钟提示
	public static final int AGIO_FIVE_TIME_ID = 18;  //优惠时效后，5分钟提示
	/**
	 * The discount notification and its cancel must use the same id to find each other. It also
	 * serves as that notification's PendingIntent request code.
	 */
	private static final int PUSH_NOTIFY_ID = 19;

	/**
	 * Null until the first getInstance call, which creates the instance that every later call
	 * returns.
	 */
	public static FlowerNotificationManager manager = null;
	private FlowerNotificationManager(){}
	public static FlowerNotificationManager getInstance() {
		if(manager == null) {
			manager = new FlowerNotificationManager();
		}
		return manager;
	}

	/**
	 * 购物车相关通知
	 * @param nid NotificationID
	 * @param nDescription 消息文案
	 */
	public void cartNotification(Context context, int nid, int nDescription) {
		//如果已经在前台且锁屏，不弹出通知，启动activity
		if(Utils.isRunningForeground() && Utils.isScreenLocked()) {
			// With the app in the foreground and the screen locked, the message resource id is
			// carried to the warning activity in an extra instead of being posted as a
			// notification.
			Intent intent = new Intent(context, CartToTimeWarningActivity.class);
			CartToTimeWarningExtra extra = new CartToTimeWarningExtra();
			extra.message = nDescription;
			intent.putExtra("key_intent_data", extra);
			// The context may not be an Activity, and starting an activity from a non-Activity
			// context requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else { //否则，弹出通知
			showCartClearNotification(context, nid, nDescription);
		}
	}
	
	/**
	 * 购物车快过期建通知
	 * @param nid
	 * @param nDescription
	 */
	public void showCartClearNotification(Context context, int nid, int nDescription) {
		// nDescription is a string resource id resolved here, so an unknown id makes getString
		// throw before anything is posted.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(
						context.getResources().getString(R.string.notification_clear_cart_title))
				.setContentText(context.getResources().getString(nDescription))
				.setAutoCancel(true);
		// 创建一个跳下APP购物车的intent
		Intent resultIntent = new Intent(context, CartMainActivity.class);
		// Using nid as the request code gives each notification id its own PendingIntent.
		// FLAG_UPDATE_CURRENT reuses a matching existing one and updates its extras.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				nid, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(nid, mBuilder.build());
	}
	

	/**
	 * 优惠期即将到期弹出通知
	 * @param minutes 剩余时间，按60折算后显示，至少显示1
	 */
	public void showClearAgioNotification(Context context, int minutes) {
		// The shown number is minutes divided by 60 with integer division, floored at 1: 125 gives
		// 2, and 59 gives 0, which is raised to 1.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(
						context.getResources().getString(R.string.notification_clear_agio_title))
				.setContentText(
						context.getResources().getString(R.string.notification_clear_agio, String.valueOf(Math.max(1, minutes/60))))
				.setAutoCancel(true);
		// 创建一个跳下APP购物车的intent
		Intent resultIntent = new Intent(context, CartMainActivity.class);
		// FLAG_IMMUTABLE only exists from API 23 (M), so it is OR-ed in only on those versions.
		// Older versions get FLAG_UPDATE_CURRENT alone.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				PUSH_NOTIFY_ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT
						| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(PUSH_NOTIFY_ID, mBuilder.build());
	}
	
	/**
	 * 关闭优惠到期通知
	 */
	public void cancelClearAgioNotification(Context context) {
		// Any Throwable is caught, so cancelling never raises an error to the caller, for example
		// when getSystemService returns null.
		try {
			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(PUSH_NOTIFY_ID);
		} catch(Throwable e) {
			
		}
	}
}
