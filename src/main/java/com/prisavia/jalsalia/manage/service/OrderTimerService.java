/*
 * Runs one-hour payment countdowns for unpaid orders, shows a reminder five minutes before each
 * deadline, and cancels that order's notification when the deadline passes. The static starters
 * send a map of order number to creation time, or a single order number, to onStart. onStart turns
 * the intent into a message for mHanlder. The handler adds models to the static orderTimerModels
 * list or removes one, then calls calculateOrderTime, which gives each new model a CountDownTimer
 * whose callbacks go to IsTimeToRemind. Both collections are static, so they outlive a stop and
 * restart of the service within the process.
 */
package com.prisavia.jalsalia.manage.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.OrderNotificationActivity;
import com.prisavia.jalsalia.activity.OrderPrepayDetailActivity;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.purchasenew.TimeStatusUtils;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.utility.PackageUtil;
import com.jalsalia.sdk.util.MyLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderTimerService extends Service {
	/**
	 * action_name and jalsalia_purchase_order hold the same strings that startOrderTimeService and
	 * onStart use as literals for the map extra and the intent action.
	 */
	public static final String action_name = "action_ordermap";
	public static final String action = "action";
	public static final String action_exitapp = "action_exitapp";
	public static final String action_ordersn = "action_ordersn";
	public static final String jalsalia_purchase_order = "jalsalia.purchase.order";
	private OrderTimerService instance;
	private String intentAction = "";
	/**
	 * Order number mapped to creation time in milliseconds; each intent carrying a map replaces it
	 * whole.
	 */
	private static HashMap<String, Long> orderTimerMap = null;
	/**
	 * Live countdowns shared across service instances; the add path keeps at most one model per
	 * order number.
	 */
	public static ArrayList<OrderTimerModel> orderTimerModels;
	
	public static final int NOTIFY_TYPE_0= 0;
	public static final int NOTIFY_TYPE_5= 5;
	/**
	 * 5 * 60 * 1000 = 300,000 ms.
	 */
	public static final long FIVE_MIN=5*60*1000;
	
	private final int HALDER_CLEAR_ORDER=12309846;
	private final int HALDER_ADD_ORDER=12309845;
	/**
	 * Created with no explicit Looper on the thread that builds the service, so every add, remove
	 * and timer creation runs in order on that one thread.
	 */
	private Handler mHanlder=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HALDER_ADD_ORDER:
				if (orderTimerModels==null) {
					orderTimerModels=new ArrayList<OrderTimerService.OrderTimerModel>();
				}
				if (orderTimerMap!=null&&orderTimerMap.size()>0) {
					Iterator<?> iterator = orderTimerMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry) iterator.next();
						OrderTimerModel model=new OrderTimerModel();
						// Deadline is creation time plus one hour, minus now. An order created 20
						// minutes ago gets 3,600,000 - 1,200,000 = 2,400,000 ms.
						long orderCreateTime=orderTimerMap.get(entry.getKey());
						model.expireTime=orderCreateTime;
						Date date = new Date(orderCreateTime);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						calendar.add(Calendar.HOUR_OF_DAY, 1);
						date = calendar.getTime();
						model.expireTime = date.getTime();
						model.expireTime=model.expireTime-TimeStatusUtils.getCurrentRealTime();
						model.currentUserName=PreferencesUtils.getUserName();
						model.odersn=entry.getKey().toString();
						// Orders already past their deadline are dropped, and an order number
						// already in the list is skipped, so repeated maps never double its timer.
						if (model.expireTime>0) {
							boolean isContainSNS=false;
							for (OrderTimerModel timerModel : orderTimerModels) {
								if (timerModel.odersn.equals(model.odersn)) {
									isContainSNS=true;
									break;
								}
							}
							if (!isContainSNS) {
								orderTimerModels.add(model);
							}
						}
					}
				}
				break;
			case HALDER_CLEAR_ORDER:
				// msg.obj is null for the exit intent, so that path removes nothing here.
				if (msg.obj!=null) {
					String orderSN=msg.obj.toString();
					if (orderTimerModels!=null&&orderTimerModels.size()>0) {
						OrderTimerModel tempModel=null;
						for (OrderTimerModel model : orderTimerModels) {
							if (model.odersn.equals(orderSN)) {
								tempModel=model;
								tempModel.stopDownTimer();
								break;
							}
						}
						// If no model matched, tempModel stays null and the list is left as it
						// was.
						orderTimerModels.remove(tempModel);
					}
				}
				break;
			default:
				break;
			}
			// Runs after every message, including the default case, so any accepted start intent
			// also starts timers for models that have none.
			calculateOrderTime();
		}
		
	};
	
	/**
	 * stopService first makes the running instance run onDestroy and cancel all timers. The static
	 * models keep their remaining expireTime, so the next handler pass can rebuild their timers.
	 */
	public static void startOrderTimeService(HashMap<String, Long> list,
			Context context) {
		Intent i = new Intent("jalsalia.purchase.order");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(context, OrderTimerService.class);
		i.putExtra("action_ordermap", list);
		context.stopService(i);
		context.startService(i);
	}
	
	public static void startOrderTimeService(String strOdersn,Context context){
		Intent i = new Intent("jalsalia.purchase.order");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(context, OrderTimerService.class);
		i.putExtra(action_ordersn, strOdersn);
		context.stopService(i);
		context.startService(i);
	}
	
	/**
	 * With isExit false, the service is only stopped and no new start is sent.
	 */
	public static void startOrderTimeService(boolean isExit,Context context){
		Intent orderTipsIntent=new Intent(context, OrderTimerService.class);
		orderTipsIntent.setAction(OrderTimerService.jalsalia_purchase_order);
		orderTipsIntent.putExtra(OrderTimerService.action_exitapp,OrderTimerService.action_exitapp);
		context.stopService(orderTipsIntent);
		if (isExit) {
			context.startService(orderTipsIntent);
		}
	}
	
	public void onCreate() {
		instance = this;

	};

	/**
	 * Reached through the default onStartCommand. Intents whose action Utils.isNull rejects are
	 * ignored, and so is any intent when no user token is stored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		MyLog.debug(getClass(), "----------------------------i am in on star");
		if (intent!=null) {
			intentAction = intent.getAction();
			if (Utils.isNull(intentAction)) {
				return;
			}
			if (PreferencesUtils.hasUserToken(this)) {
				Message msg = Message.obtain();
				// The checks run in order, so an exit or order-number extra overrides the add
				// message set by the map.
				if (intent.hasExtra("action_ordermap")) {
					orderTimerMap = (HashMap<String, Long>) intent.getExtras().getSerializable("action_ordermap");
					msg.what=HALDER_ADD_ORDER;
				}
				if (intent.hasExtra(action_ordersn)) {
					msg.what=HALDER_CLEAR_ORDER;
					msg.obj=intent.getStringExtra(action_ordersn);
				}
				if (intent.hasExtra(action_exitapp)) {
					msg.what=HALDER_CLEAR_ORDER;
					// Cancels every timer and resets each model to a null timer and -1, so the
					// calculateOrderTime call after this message builds fresh timers from each
					// model's last remaining expireTime.
					stopDownTimer();
				}
				// Puts the message ahead of anything already queued on the handler.
				mHanlder.sendMessageAtFrontOfQueue(msg);
			}
		}
	}
	
	private void stopDownTimer(){
		if (orderTimerModels!=null&&orderTimerModels.size()>0) {
			for (OrderTimerModel model : orderTimerModels) {
				model.stopDownTimer();
			}
		}else{
			return;
		}
	}
	
	/**
	 * Looks through at most 30 running services for an exact class-name match; an empty list gives
	 * false.
	 */
	public static boolean isServiceRunning(Context mContext,String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList 
		= activityManager.getRunningServices(30);
		if (serviceList.size()>0) {
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals(className) == true) {
					isRunning = true;
					break;
				}
			}
		}else {
			return false;
		}
		return isRunning;
	}

	/**
	 * The base implementation forwards to onStart, which is where start intents are handled.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * One order's countdown. A null timer with untilFinished at -1 marks a model that
	 * calculateOrderTime still has to start.
	 */
	public static class OrderTimerModel {
		public String odersn;
		public String currentUserName = null;// 当前用户
		public long untilFinished = -1;
		private CountDownTimer downTimerJalsalia = null;
		public boolean notify5Min=false;
		/**
		 * Milliseconds left until the deadline; onTick keeps it current.
		 */
		public long expireTime=0;
		public void stopDownTimer() {
			if (downTimerJalsalia != null) {
				downTimerJalsalia.cancel();
				downTimerJalsalia = null;
				untilFinished = -1;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopDownTimer();
	}
	
	private void calculateOrderTime(){
		MyLog.debug(getClass(), "----------------------------i am in jalsalia downtimer");
		if (orderTimerModels!=null&&orderTimerModels.size()>0) {
			for (final OrderTimerModel model : orderTimerModels) {
				// Only models with no timer and no recorded tick get a new timer, so running
				// countdowns are not restarted.
				if (model.downTimerJalsalia == null && model.untilFinished == -1) {
					// Counts down the remaining milliseconds with one tick per second.
					model.downTimerJalsalia =new CountDownTimer(model.expireTime, 1000) {
							@Override
							public void onFinish() {
								model.untilFinished = -1;
								// stopDownTimer clears the timer and untilFinished, so a later
								// pass could start this model again.
								model.stopDownTimer();
								try {
									if (PreferencesUtils.hasUserToken(OrderTimerService.this)) {
										IsTimeToRemind(OrderTimerService.this, NOTIFY_TYPE_0,model.odersn);
									}
								}catch (Exception e) {
									e.printStackTrace();
								} catch (Throwable e) {
									e.printStackTrace();
								}
								cancel();
							}

							@Override
							public void onTick(long time) {
								model.expireTime=time;
								// notify5Min makes the five-minute reminder fire at most once per
								// countdown.
								if (!model.notify5Min&&time<=FIVE_MIN) {
									model.notify5Min=true;
									try {
										if (PreferencesUtils.hasUserToken(OrderTimerService.this)) {
											IsTimeToRemind(OrderTimerService.this, NOTIFY_TYPE_5,model.odersn);
										}
									}catch (Exception e) {
										e.printStackTrace();
									} catch (Throwable e) {
										e.printStackTrace();
									}
								}
								model.untilFinished = time;
							}
						};
					// An order with under five minutes left skips that reminder. Example: 240,000
					// < 300,000 sets it true, so only onFinish acts.
					model.notify5Min = model.expireTime<FIVE_MIN ?true:false;
					// The timer starts only when the model's stored user name matches the current
					// user. Otherwise it stays built but unstarted, and because it is no longer
					// null, later passes skip it.
					if (Utils.notNull(model.currentUserName)&&model.currentUserName.equals(PreferencesUtils.getUserName())) {
						model.downTimerJalsalia.start();
					}
				}
			}
		}else{
			return;
		}
	}
	
	private void IsTimeToRemind(Context context,int notifyType,String odersn)
	{
		// On expiry, the notification whose ID comes from the order number is removed. A
		// non-numeric order number makes BigInteger throw, which the timer callbacks catch.
		if (notifyType == NOTIFY_TYPE_0) {
			//通过订单号对应的通知ID取消通知
			NotificationManager nm = (NotificationManager)
			context.getSystemService(NOTIFICATION_SERVICE);
			BigInteger bi = new BigInteger(odersn);
			nm.cancel(bi.intValue());
		}else{
			// Per the comment below, code 0 means the app is in the foreground. That code is then
			// used as the index into the running tasks, so index 0 gives the top task.
			int appRunningFlag = PackageUtil.getAppRunningCode(context);
			String notificationString = "";
			if (notifyType == NOTIFY_TYPE_0) {
				notificationString = context.getString(R.string.order_notifi_0_min);
			} else {
				notificationString = context.getString(R.string.order_notifi_5_min);
			}
			//针对VIPSHOP的通知
			if (appRunningFlag == 0) {// 应用程序在最上层
				notificationString = context
						.getString(R.string.order_notifi_5_min);
				ActivityManager mActivityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> runningAppProcesses = mActivityManager
						.getRunningTasks(Integer.MAX_VALUE);
				ActivityManager.RunningTaskInfo runningTaskInfo = runningAppProcesses
						.get(appRunningFlag);
				if (runningTaskInfo != null
						&& runningTaskInfo.topActivity != null) {
					boolean isCurrentOrder=false;
					// If the top screen is the prepay detail for this same order, no reminder
					// screen is launched over it.
					if (runningTaskInfo.topActivity.getClassName().equals(OrderPrepayDetailActivity.class.getName())) {
						if (odersn.equals(OrderPrepayDetailActivity.mSn)) {
							isCurrentOrder=true;
						}
					}
					if (!isCurrentOrder) {
						Intent intent = new Intent(context,
								OrderNotificationActivity.class);
						intent.putExtra("title", notificationString);
						intent.putExtra("type", notifyType);
						intent.putExtra("ORDER_SN", odersn);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						
					}
				}
			} else {
				notificationString = context.getString(R.string.order_notifi_5_min);
				showNotification(context, notificationString,odersn);
			}
		}
	}
	
	/**
	 * intValue keeps only the low 32 bits of the order number. The same value serves as the
	 * notification ID and as the PendingIntent request code. FLAG_UPDATE_CURRENT refreshes the
	 * extras for a repeat notice on the same order. A non-numeric order number throws before the
	 * try block.
	 */
	private static void showNotification(Context context, String notificationString,String order_sn) {
		BigInteger bi = new BigInteger(order_sn);
		try {
			if (notificationString != null) {
				Intent notificationIntent = new Intent(context, NewVipProductsActivity.class);
				// Tapping opens NewVipProductsActivity with Go_Home_by_Order set to 5 and the
				// order number.
				notificationIntent.putExtra("Go_Home_by_Order", 5);
				notificationIntent.putExtra("ORDER_SN", order_sn);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Notification notification = new Notification(R.drawable.icon_push,
						notificationString, System.currentTimeMillis());
				PendingIntent contentIntent = PendingIntent.getActivity(context,
						bi.intValue(), notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(NOTIFICATION_SERVICE);

				// 自定义显示
				RemoteViews rv = new RemoteViews(context.getPackageName(),
						R.layout.notification_text);
				rv.setImageViewResource(R.id.notification_image, R.drawable.icon);
				rv.setTextViewText(R.id.notification_txt, notificationString);
				notification.contentView = rv;
				notification.contentIntent = contentIntent;
				notificationManager.notify(bi.intValue(), notification);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
