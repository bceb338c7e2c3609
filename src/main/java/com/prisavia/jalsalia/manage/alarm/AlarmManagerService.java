/*
 * Schedules countdown reminders through the system AlarmManager and turns fired alarms into in-app
 * prompts or status-bar notifications. Callers store a cart or other expiry time, or a map of
 * order numbers to order times, in the singleton. onStartAlarm then shifts each time onto the
 * device clock and sets wake-up broadcasts aimed at AlarmManagerReceiver. The receiver reads the
 * reminder kind back from the intent extras and, for cart and order kinds, either prompts inside
 * the running app or posts a notification through showNotification. Alarms are told apart by
 * intent action and request code, and cancelAlarm rebuilds both to remove them.
 */
package com.prisavia.jalsalia.manage.alarm;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.CartHTMLActivity;
import com.prisavia.jalsalia.activity.CartNotificationActivity;
import com.prisavia.jalsalia.activity.NotificationActionActivity;
import com.prisavia.jalsalia.activity.OrderNotificationActivity;
import com.prisavia.jalsalia.activity.OrderPrepayDetailActivity;
import com.prisavia.jalsalia.activity.JalsaLiaPaymentActivity;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.purchasenew.TimeStatusUtils;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.utility.PackageUtil;
import com.prisavia.jalsalia.util.log.LogCat;
import com.jalsalia.sdk.viplog.CpEvent;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlarmManagerService {
	/**
	 * Extra key that carries the order number from each per-order alarm to AlarmManagerReceiver.
	 */
	private static final String PARRAM_ORDERSN = "order_number";
	
	/**
	 * Lead time of the early cart or other reminder: 300000 ms before expiry.
	 */
	public static final long FIVE_MIN = 1000*60*5;

	private AlarmManager alarmManager = null;

	public enum AlarmNotifyType {
		NOTIFY_TYPE_0 {
			public String getNotifyTypeContent() {
				return "倒计时结束";
			}
		},
		NOTIFY_TYPE_5 {
			public String getNotifyTypeContent() {
				return "5分钟倒计时到期";
			}
		};
		public abstract String getNotifyTypeContent();
	}
	
	public enum AlarmManagerEnumType implements Serializable {
		CartTimeRemind {
			public String getAlarmManagerContent() {
				return "购物车倒计时提醒";
			}
		},
		OrderTimeRemind {
			public String getAlarmManagerContent() {
				return "待支付订单倒计时提醒";
			}
		},
		FavorTimeRemind {
			public String getAlarmManagerContent() {
				return "我的订阅倒计时提醒";
			}
		},
		OtherTimeRemind {
			public String getAlarmManagerContent() {
				return "其他倒计时提醒";
			}
		};
		public abstract String getAlarmManagerContent();
	}
	/**
	 * One expiry time per reminder kind, used for CartTimeRemind and OtherTimeRemind; a new start
	 * call replaces the old value.
	 */
	private HashMap<AlarmManagerEnumType, Long> currentExpireTimeMap = new HashMap<AlarmManagerService.AlarmManagerEnumType, Long>();
	/**
	 * Per reminder kind, a map from order number to order time, read by the OrderTimeRemind branch
	 * of onStartAlarm.
	 */
	private HashMap<AlarmManagerEnumType, HashMap<String, Long>> currentOrderTimerMap = new HashMap<AlarmManagerService.AlarmManagerEnumType, HashMap<String, Long>>();

	private static AlarmManagerService instance = null;

	/**
	 * Synchronized so only one instance is built; the Context passed on the first call is kept for
	 * the life of the process.
	 */
	public static synchronized AlarmManagerService getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmManagerService(context);
		}
		return instance;
	}

	private Context mContext;

	private AlarmManagerService(Context context) {
		mContext = context;
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}
	/**
	 * Records the expiry for this kind, then schedules from the stored value, so onStartAlarm can
	 * later reschedule from the same record.
	 */
	public void startAlarmManagerService(AlarmManagerEnumType alarmManagerEnumType, Long expireTime) {
		currentExpireTimeMap.put(alarmManagerEnumType, expireTime);//记录
		onStartAlarm(alarmManagerEnumType);
	}
	/**
	 * Replaces the whole order map stored for this kind before scheduling.
	 */
	public void startAlarmManagerService(AlarmManagerEnumType alarmManagerEnumType, HashMap<String, Long> orderTimerMap) {
		currentOrderTimerMap.put(alarmManagerEnumType, orderTimerMap);//记录
		onStartAlarm(alarmManagerEnumType);
	}
	
	/**
	 * Schedules alarms from the stored maps; FavorTimeRemind reaches the default case and
	 * schedules nothing.
	 */
	public void onStartAlarm(AlarmManagerEnumType alarmManagerEnumType) {
		Long expireTime;
		switch(alarmManagerEnumType) {
			case CartTimeRemind:
				expireTime = currentExpireTimeMap.get(alarmManagerEnumType);
				setCommonManagerReceiver(alarmManagerEnumType, expireTime);
				break;
			case OrderTimeRemind:
				if (currentOrderTimerMap.isEmpty()) {
					return;
				}
				// Walks every stored order map, whatever its key, and tags each alarm with the
				// kind passed in.
				Iterator iterator01 = currentOrderTimerMap.entrySet().iterator();
				while (iterator01.hasNext()) {
					Map.Entry<AlarmManagerEnumType, HashMap<String, Long>> entry = (Map.Entry<AlarmManagerEnumType, HashMap<String, Long>>) iterator01
							.next();
					HashMap<String, Long> allOrderTimerMap = currentOrderTimerMap.get(entry
							.getKey());
					Iterator iterator02 = allOrderTimerMap.entrySet().iterator();
					while (iterator02.hasNext()) {
						Map.Entry entry02 = (Map.Entry) iterator02.next();
						expireTime = allOrderTimerMap.get(entry02.getKey());
						// 订单时间加一小时后提醒
						Date currentDate = new Date(expireTime);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(currentDate);
						calendar.add(Calendar.HOUR_OF_DAY, 1);
						// Adds one hour, then moves the time from the TimeStatusUtils clock to the
						// device clock: an order at 14:00 with that clock at 14:10 and the device
						// at 14:12 gives an alarm at 15:02 device time.
						expireTime = calendar.getTimeInMillis() - TimeStatusUtils.getCurrentRealTime() + System.currentTimeMillis();

						Intent alarmIntent = new Intent(mContext,
								AlarmManagerReceiver.class);
						// Appending the order number to the action makes each order a distinct
						// PendingIntent, even though all share the kind's ordinal as request code.
						alarmIntent.setAction(alarmManagerEnumType.name() + entry02.getKey().toString());
						alarmIntent.putExtra(PARRAM_ORDERSN, entry02.getKey().toString());
						alarmIntent.putExtra("alarmManagerEnumType", alarmManagerEnumType);
						alarmIntent.putExtra(AlarmNotifyType.NOTIFY_TYPE_5.name(), AlarmNotifyType.NOTIFY_TYPE_5.ordinal());
						PendingIntent sender = PendingIntent.getBroadcast(mContext,
								alarmManagerEnumType.ordinal(), alarmIntent, 0);
						alarmManager.set(AlarmManager.RTC_WAKEUP, expireTime, sender);	
					}
				}
				break;
			case OtherTimeRemind:
				expireTime = currentExpireTimeMap.get(alarmManagerEnumType);
				setCommonManagerReceiver(alarmManagerEnumType, expireTime);
				break;
			default:
				break;
		}
	}
	/**
	 * Rebuilds the component and action that setCommonManagerReceiver used, which is what
	 * PendingIntent matching compares; extras do not count for a match.
	 */
	private Intent getCommonReceiverIntent(AlarmManagerEnumType alarmManagerEnumType) {
		Intent alarmIntent = new Intent(mContext, AlarmManagerReceiver.class);
		alarmIntent.setAction(alarmManagerEnumType.name());
		alarmIntent.putExtra("alarmManagerEnumType", alarmManagerEnumType);
		alarmIntent.putExtra(AlarmNotifyType.NOTIFY_TYPE_5.name(), AlarmNotifyType.NOTIFY_TYPE_5.ordinal());
		alarmIntent.putExtra(""+AlarmNotifyType.NOTIFY_TYPE_0.name(), AlarmNotifyType.NOTIFY_TYPE_0);//for cancel 
		return alarmIntent;
	}

	private void setCommonManagerReceiver(AlarmManagerEnumType alarmManagerEnumType, Long expireTime) {
		// A zero or negative expiry schedules nothing.
		if(expireTime <= 0l) {
			return ;
		}
		// Shifts the expiry by the gap between the device clock and the TimeStatusUtils clock, as
		// in the order branch.
		expireTime = expireTime - TimeStatusUtils.getCurrentRealTime() + System.currentTimeMillis();
		Intent alarmIntent = new Intent(mContext, AlarmManagerReceiver.class);
		alarmIntent.setAction(alarmManagerEnumType.name());
		alarmIntent.putExtra("alarmManagerEnumType", alarmManagerEnumType);
		alarmIntent.putExtra(AlarmNotifyType.NOTIFY_TYPE_5.name(), AlarmNotifyType.NOTIFY_TYPE_5.ordinal());
		PendingIntent sender = PendingIntent.getBroadcast(mContext,
				alarmManagerEnumType.ordinal(), alarmIntent, 0);
		// First alarm fires five minutes early: an expiry of 12:00 device time gives 11:55.
		alarmManager.set(AlarmManager.RTC_WAKEUP, expireTime - FIVE_MIN, sender);
		
		alarmIntent.putExtra(""+AlarmNotifyType.NOTIFY_TYPE_0.name(), AlarmNotifyType.NOTIFY_TYPE_0);//for cancel
		// A different action keeps this expiry alarm separate from the early one, although both
		// use the same request code.
		alarmIntent.setAction(alarmManagerEnumType.name() + AlarmNotifyType.NOTIFY_TYPE_0.name());
		sender = PendingIntent.getBroadcast(mContext,
				alarmManagerEnumType.ordinal(), alarmIntent, 0);
		alarmManager.set(AlarmManager.RTC_WAKEUP, expireTime, sender);
	}
	
	/**
	 * Cancels both the early alarm (action = kind name) and the expiry alarm (kind name plus
	 * NOTIFY_TYPE_0); per-order alarms carry the order number in their action, so neither of these
	 * matches them.
	 */
	public void cancelAlarm(AlarmManagerEnumType alarmManagerEnumType) {
		Intent alarmIntent = getCommonReceiverIntent(alarmManagerEnumType);
		PendingIntent sender = PendingIntent.getBroadcast(mContext, alarmManagerEnumType.ordinal(),
				alarmIntent, 0);
		AlarmManager alarm = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(sender);
		alarmIntent.setAction(alarmManagerEnumType.name() + AlarmNotifyType.NOTIFY_TYPE_0.name());
		alarm.cancel(PendingIntent.getBroadcast(mContext, alarmManagerEnumType.ordinal(), alarmIntent, 0));
	}

	/**
	 * Request code 0 is part of the PendingIntent identity, so this only matches alarms made with
	 * code 0, which is CartTimeRemind's ordinal.
	 */
	public static void cancelAlarm(Context context, Intent alarmIntent) {
		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				alarmIntent, 0);
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(sender);
	}


	public static class AlarmManagerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the NOTIFY_TYPE_5 ordinal stored as an int extra, 0 when the extra is absent;
			// it is used here only in the log line.
			int type = intent.getIntExtra(AlarmNotifyType.NOTIFY_TYPE_5.name(), 0);
			String orderSN;
			// The reminder kind travels as a Serializable extra and selects the handler below;
			// FavorTimeRemind and OtherTimeRemind take no action.
			AlarmManagerEnumType alarmManagerEnumType = (AlarmManagerEnumType) intent.getSerializableExtra("alarmManagerEnumType");
			switch(alarmManagerEnumType) {
				case CartTimeRemind:
					IsTimeToCartRemind(context, alarmManagerEnumType);
					break;
				case OrderTimeRemind:
					orderSN = intent.getStringExtra(PARRAM_ORDERSN);
					LogCat.e(alarmManagerEnumType.getAlarmManagerContent() + "-type&orderSN", "type:" + type + ",orderSN:" + orderSN);
					IsTimeToOrderRemind(context, alarmManagerEnumType, orderSN);
					break;
				case FavorTimeRemind:
					break;
				case OtherTimeRemind:
					break;
			}
		}
	}

	/**
	 * When PackageUtil reports code 0, prompts inside the app according to the top activity; for
	 * any other code it posts a status-bar notification instead.
	 */
	private static void IsTimeToCartRemind(final Context context,
			final AlarmManagerEnumType alarmManagerEnumType) {
		int runningCode = PackageUtil.getAppRunningCode(context);
		String message = "";
		if (alarmManagerEnumType.equals(AlarmNotifyType.NOTIFY_TYPE_0)) {
			message = context.getString(R.string.cart_notifi_0_min);
		} else {
			message = context.getString(R.string.cart_notifi_5_min);
		}
		if (runningCode == 0) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
	
			List<ActivityManager.RunningTaskInfo> l = am.getRunningTasks(Integer.MAX_VALUE);
			// runningCode is 0 in this branch, so this reads the first task in the list.
			ActivityManager.RunningTaskInfo info = l.get(runningCode);
			if (info != null && info.topActivity != null) {
				Intent intent = new Intent();
				intent.putExtra("title",message);
				intent.putExtra("type", alarmManagerEnumType.ordinal());
	
				// Payment page gets no prompt, the product page gets a broadcast it can handle,
				// the cart page gets a toast, and any other screen gets CartNotificationActivity.
				if(info.topActivity.getClassName().equals(
								JalsaLiaPaymentActivity.class.getName())){
						// 支付页面不提醒
				}else if(info.topActivity.getClassName().equals(
						NewVipProductsActivity.class.getName())){
				 intent.setAction("vip.cart.notify.newvipproductsActivity");
				 context.sendBroadcast(intent);
			 }else if(info.topActivity.getClassName().equals(
							CartHTMLActivity.class.getName())){
				 Toast.makeText(context, R.string.cart_notifi_5_min, Toast.LENGTH_LONG).show();
			 }else {
				 intent.setClass(context, CartNotificationActivity.class);
				 // NEW_TASK is needed because the receiver's Context is not an Activity.
				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 context.startActivity(intent);
			 }
			}
		} else {
			showCartNotification(context, alarmManagerEnumType, message);
		}
	}

	private static void showCartNotification(Context context,
			AlarmManagerEnumType alarmManagerEnumType, String message) {
		if(message != null) {
			try {
				// Logs the alert event with 2 for a temp user, 1 otherwise.
				CpEvent.trig("active_cart_alert", Integer.valueOf(PreferencesUtils.isTempUser(context) ? 2 : 1));
					Intent intent = new Intent(context, NotificationActionActivity.class);
					intent.putExtra("type", 9);
					intent.putExtra("value", "cart_5_min");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					NotificationModel notificationModel = new NotificationModel();
					// CartTimeRemind has ordinal 0, so its id is 9997; with the kind name as tag,
					// a later cart reminder replaces the earlier notification.
					notificationModel.notifyId = alarmManagerEnumType.ordinal() + 9997;
					notificationModel.message = message;
					notificationModel.notifyTag = alarmManagerEnumType.name();
					notificationModel.notifyIntent = intent;
					showNotification(context, notificationModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the id, tag, text and tap intent that showNotification needs; tag and id together
	 * identify the posted notification.
	 */
	public static class NotificationModel {
		public int notifyId;
		public String notifyTag;
		public String message;
		public Intent notifyIntent;
	}
	/**
	 * Does nothing for a null model.
	 */
	private static void showNotification(Context context, NotificationModel notificationModel) {
		if (notificationModel != null) {
			Notification note = new Notification(R.drawable.icon, notificationModel.message, System.currentTimeMillis());
			// FLAG_UPDATE_CURRENT with the notify id as request code makes the newest extras
			// replace any earlier tap intent with the same code.
			PendingIntent intent = PendingIntent.getActivity(context, notificationModel.notifyId, notificationModel.notifyIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			note.defaults = Notification.DEFAULT_SOUND;
			// Auto-cancel removes the notification once the user taps it.
			note.flags = Notification.FLAG_AUTO_CANCEL;
			NotificationManager	manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Uses the custom notification_text layout with the app icon and message instead of
			// the standard template.
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_text);
			rv.setImageViewResource(R.id.notification_image, R.drawable.icon);
			rv.setTextViewText(R.id.notification_txt, notificationModel.message);
			note.contentView = rv;
			note.contentIntent = intent;
			manager.notify(notificationModel.notifyTag, notificationModel.notifyId, note);
		}
	}

	/**
	 * Removes an order's notification using the same tag and id scheme as showOrderNotification;
	 * otherwise prompts in-app or posts a notification depending on the running code.
	 */
	private static void IsTimeToOrderRemind(final Context context,
			final AlarmManagerEnumType alarmManagerEnumType, final String orderSN) {
		if (alarmManagerEnumType.equals(AlarmNotifyType.NOTIFY_TYPE_0)) {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// BigInteger.intValue keeps the low 32 bits of the order number, matching the id used
			// when the notification was posted.
			BigInteger notificationId = new BigInteger(orderSN);
			manager.cancel(alarmManagerEnumType.name() + ":" + orderSN, notificationId.intValue());
			return;
		}
		int runningCode = PackageUtil.getAppRunningCode(context);
		String message = "";
		if (alarmManagerEnumType.equals(AlarmNotifyType.NOTIFY_TYPE_0)) {
			message = context.getString(R.string.order_notifi_0_min);
		} else {
			message = context.getString(R.string.order_notifi_5_min);
		}
		if (runningCode == 0) {
			message = context.getString(R.string.order_notifi_5_min);
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
	
			List<ActivityManager.RunningTaskInfo> l = am.getRunningTasks(Integer.MAX_VALUE);
			ActivityManager.RunningTaskInfo info = l.get(runningCode);
			if (info != null && info.topActivity != null) {
				
				boolean isCurrentOrder = false;
				// Skips the prompt when OrderPrepayDetailActivity is on top and already shows this
				// same order, read from its static mSn.
				if (info.topActivity.getClassName().equals(OrderPrepayDetailActivity.class.getName())
						&& orderSN.equals(OrderPrepayDetailActivity.mSn)) {
					isCurrentOrder = true;
				}
				if (!isCurrentOrder) {
					Intent intent = new Intent(context, OrderNotificationActivity.class);
					intent.putExtra("title", message);
					intent.putExtra("type", alarmManagerEnumType.ordinal());
					intent.putExtra("ORDER_SN", orderSN);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		} else {
			// For a non-zero running code the notification always uses the order_notifi_0_min
			// text.
			message = context.getString(R.string.order_notifi_0_min);
			showOrderNotification(context, alarmManagerEnumType, message, orderSN);
		}
	}

	private static void showOrderNotification(Context context,
			AlarmManagerEnumType alarmManagerEnumType, String message, String order_sn) {
		// Parsed before the try block, so a non-numeric order number throws out of this method
		// instead of being printed.
		BigInteger bOrderId = new BigInteger(order_sn);
		if(message != null) {
			try {
				Intent intent_notify = new Intent(context, NewVipProductsActivity.class);
				intent_notify.putExtra("Go_Home_by_Order", 5);
				intent_notify.putExtra("ORDER_SN", order_sn);
				intent_notify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				NotificationModel notificationModel = new NotificationModel();
				// Order number 4294967297 gives id 1, because only the low 32 bits are kept.
				notificationModel.notifyId = bOrderId.intValue();
				notificationModel.message = message;
				// Tag includes the order number, so each order has its own notification, and a
				// cancel must use the same tag.
				notificationModel.notifyTag = alarmManagerEnumType.name() + ":" + order_sn;
				notificationModel.notifyIntent = intent_notify;
				showNotification(context, notificationModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
