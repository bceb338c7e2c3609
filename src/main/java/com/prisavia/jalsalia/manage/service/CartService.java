/*
 * Runs the cart expiry countdown. It is started with action "jalsalia.shop.cart.clear" or
 * "jalsalia.cart.reset" plus an absolute expiry time in extra "cart_time", and does nothing
 * without a stored user token. A positive time is posted to the handler, where clearCart turns it
 * into remaining milliseconds against TimeStatusUtils and starts one static CountDownTimer. Each
 * tick stores the remaining time in untilFinished and broadcasts it to "PurchaseCartReceiver";
 * crossing five minutes triggers a CartBgService reminder, and finishing clears the bag count and
 * stored countdown. The timer and untilFinished are static so stopDownTimer can cancel from
 * anywhere.
 */
package com.prisavia.jalsalia.manage.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.purchasenew.TimeStatusUtils;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.util.MyLog;

@SuppressLint("NewApi")
public class CartService extends Service {

	/**
	 * At most one countdown runs; clearCart cancels any earlier one before replacing it.
	 */
	private static CountDownTimer downTimerJalsalia = null;

	public static final String ITIMEOVER = "TIMEOVER";
	public static final String ITIMETICK = "TIMETICK";

	/**
	 * -1 means no countdown is running; otherwise it holds the milliseconds left at the last tick.
	 */
	public static long untilFinished = -1;

	private final int GET_SERVICE_TIME = 872903485;
	private final int HALDER_CLEAR_BAG = 12309845;

	private String intentAction = "";

	private CartService instance;

	public static final String action_name = "cart_time";
	public static final String action = "action";

	private boolean notify5Min = false;

	/**
	 * Created on the thread that constructs the service, the main thread, so clearCart and the
	 * timer callbacks run there; msg.obj holds the expiry time as a Long.
	 */
	private Handler mHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HALDER_CLEAR_BAG:
				Long time = Long.valueOf(msg.obj.toString());
				clearCart(time);
			}
		}
	};

	/**
	 * Only flag 1 cancels; any other value does nothing.
	 */
	public static void stopDownTimer(int flag) {
		switch (flag) {
		case 1:
			if (downTimerJalsalia != null) {
				downTimerJalsalia.cancel();
				downTimerJalsalia = null;
				untilFinished = -1;
			}

			break;
		}
	}

	public static void stopDownTimer() {
		if (downTimerJalsalia != null) {
			downTimerJalsalia.cancel();
			downTimerJalsalia = null;
			untilFinished = -1;
		}
	}

	/**
	 * 倒计时回调接口
	 *
	 */
	public interface ICartTimeTick {
		public void cartTimeTick(String jalsaliaTime, String actionName);
	}

	public interface ICartTimeOver {
		public void cartTimeOver(String actionName);
	}

	@Override
	public void onCreate() {
		untilFinished = -1;
		instance = CartService.this;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		MyLog.debug(CartService.class, "----------------------------i am in on star");
		if (intent == null) {
			return;
		}
		intentAction = intent.getAction();
		// -1 when the extra is missing, which the clear action treats as already expired.
		long otime = intent.getLongExtra(action_name, -1); // 获取时间的
		if (Utils.isNull(intentAction)) {
			return;
		}
		// 没有用户信息则返回
		if (!PreferencesUtils.hasUserToken(this)) {
			return;
		}
		// The reset path posts the time without the positive-time check; clearCart then ignores
		// expiry times already past.
		if (intentAction.equals("jalsalia.shop.cart.clear")) {
			computingTime(otime);
		} else if (intentAction.equals("jalsalia.cart.reset")) {
			Message message = Message.obtain();
			message.what = HALDER_CLEAR_BAG;
			message.obj = otime;
			// Front of queue so the new expiry is handled before anything already waiting.
			mHanlder.sendMessageAtFrontOfQueue(message);
		}
		// BagsReceiver is told to refresh after every start that passes the checks above.
		sendReceiver();
	}

	/**
	 * A positive otime is handed to clearCart through the handler; zero or less clears the cart
	 * now and cancels any running countdown.
	 */
	private void computingTime(long otime) {
		if (otime > 0) {
			MyLog.debug(CartService.class, "----------------------------i am in havetime " + otime);
			Message message = Message.obtain(); // 从全局池返回一个message
			message.what = HALDER_CLEAR_BAG;
			message.obj = otime; // 购物车过期时间
			mHanlder.sendMessageAtFrontOfQueue(message);
		} else {
			clearBagTask("jalsalia.shop.cart.clear");
			if (downTimerJalsalia != null) {
				downTimerJalsalia.cancel();
				downTimerJalsalia = null;
				untilFinished = -1;
			}
		}
	}

	private void sendReceiver() {
		Intent intent = new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
		sendBroadcast(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downTimerJalsalia != null) {
			downTimerJalsalia.cancel();
			downTimerJalsalia = null;
			untilFinished = -1;
		}
		clearBagTask("jalsalia.shop.cart.clear");

	}

	private void clearCart(long chatime) {
		// intentAction comes from the latest onStart, so a posted time is acted on only if that
		// start used one of these two actions.
		if (intentAction.equals("jalsalia.shop.cart.clear") || intentAction.equals("jalsalia.cart.reset")) {
			MyLog.debug(CartService.class, "----------------------------i am in jalsalia downtimer");
			// chatime is an absolute expiry time, e.g. now plus 600000 gives a ten-minute
			// countdown; a time already past returns without touching the running timer.
			long time = chatime - TimeStatusUtils.getCurrentRealTime();
			if (time < 0) {
				return;
			}
			if (downTimerJalsalia != null) {
				downTimerJalsalia.cancel();
				downTimerJalsalia = null;
			}
			downTimerJalsalia = new CountDownTimer(time, 1000L) {
				@Override
				public void onFinish() {
					// 倒计时结束则清空加购物车数量
					clearBagTask("jalsalia.shop.cart.clear");
					untilFinished = -1;
					// 调用推送接口
					try {
						CartBgService.isTimeTo(CartService.this,
								CartBgService.NOTIFY_TYPE_0, 0, false);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					cancel();
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Reminder fires once per countdown, at the first tick with five minutes or
					// less left.
					if ((!notify5Min)
							&& millisUntilFinished <= CartBgService.FIVE_MIN) {
						notify5Min = true;
						// 调用剩余5分钟时的推送接口
						try {
							CartBgService.isTimeTo(CartService.this,
									CartBgService.NOTIFY_TYPE_5, 0, false);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					untilFinished = millisUntilFinished;
					Intent mIntent = new Intent(
							"PurchaseCartReceiver");
					// Remaining milliseconds are sent as text, e.g. "299000"; type true tells the
					// receiver the countdown is live.
					mIntent.putExtra("time", millisUntilFinished + "");
					mIntent.putExtra("type", true);
					sendBroadcast(mIntent);

				}
			};
			// A countdown that starts under five minutes, e.g. 240000, skips the reminder because
			// notify5Min is already true.
			notify5Min = time < CartBgService.FIVE_MIN;
			downTimerJalsalia.start();
		}
	}

	/**
	 * Only the clear action resets the bag count, empties the saved "cartDownTimeJalsalia" value,
	 * cancels the static timer and broadcasts type false; the BagsReceiver broadcast goes out for
	 * any action.
	 */
	private void clearBagTask(String actionName) {
		if (actionName.equals("jalsalia.shop.cart.clear")) {
			BaseApplication.JALSALIA_BAG_COUNT = 0;
			PreferencesUtils.addConfigInfo(instance, "cartDownTimeJalsalia", "");
			stopDownTimer();
			// 通知title购物车消失
			Intent mIntent = new Intent(
					"PurchaseCartReceiver");
			mIntent.putExtra("type", false);
			sendBroadcast(mIntent);
		}
		Intent intent = new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
		sendBroadcast(intent);
	}

}
