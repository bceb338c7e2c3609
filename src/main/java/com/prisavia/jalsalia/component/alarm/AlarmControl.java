/*
 * Keeps the order and cart alarms in step with the latest order and cart data. The single instance
 * registers a local receiver in its constructor. An order refresh recomputes the order alarm, and
 * a cart refresh or timer refresh recomputes the cart alarm. Each alarm is set to fire five
 * minutes before its countdown ends, or is cancelled when five minutes or less remain; AlarmUtils
 * does the actual scheduling.
 */
package com.prisavia.jalsalia.component.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

public class AlarmControl {

	/**
	 * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
	 */
	public static final Long FIVE_MIN_TIME = 5 * 60 * 1000L;

	/**
	 * 订单或购物车刷新时重新设置5分钟提醒
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// These are two independent checks, and an action that matches neither is ignored.
			if (OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action)) {
				checkAlarm4Order();
			}
			if (CartActionConstants.CART_TIMER_REFRESH.equals(action)
					|| CartActionConstants.CART_REFRESH.equals(action)) {
				checkAlarm4Cart();
			}
		}
	};
	private volatile static AlarmControl sInstance;

	/**
	 * Recalculation only starts once this has been called, because the local receiver is
	 * registered in the constructor.
	 */
	public static AlarmControl getInstance() {
		if (sInstance == null) {
			synchronized (AlarmControl.class) {
				sInstance = new AlarmControl();
			}
		}
		return sInstance;
	}

	private AlarmControl() {
		registerLocalReceiver();

	}

	private void registerLocalReceiver() {
		LocalBroadcasts.registerLocalReceiver(mReceiver,
				OrderActionConstants.ORDERS_REFRESH_ACTION,
				CartActionConstants.CART_TIMER_REFRESH,
				CartActionConstants.CART_REFRESH);
	}

	/**
	 * 
	 * @Description: 订单倒计时的前5分钟提醒
	 */
	final void checkAlarm4Order() {
		OrderController controller = OrderCreator.getOrderController();
		// Starting at 0 means that a null or empty unpaid list, or orders with no positive
		// hourglass, end up cancelling the alarm.
		long maxHourGlass = 0;
		List<Order> orderList = controller.getUnPaidOrders();
		if (orderList != null && orderList.size() > 0) {
			for (Order order : orderList) {
				if (order != null) {
					// The hourglass is treated as seconds and scaled to milliseconds. Only the
					// longest is kept, so one alarm covers the order with the most time left.
					// Example: hourglasses of 600 and 1200 give 1200000 ms, and alarTime is
					// 1200000 − 300000 = 900000, so the alarm fires in 15 minutes.
					long hourGlass = NumberUtils.getLong(order.getHourglass());
					if (hourGlass * 1000 > maxHourGlass) {
						maxHourGlass = hourGlass * 1000;
					}
				}
			}
		}
		FWLog.debug("订单倒计时最长的时间：" + maxHourGlass + "___" + maxHourGlass
				/ (60 * 1000) + "分");
		// alarTime is a delay from now; AlarmUtils adds it to the elapsed-realtime clock.
		long alarTime = maxHourGlass - FIVE_MIN_TIME;
		// With exactly five minutes or less left, the value is zero or negative, so any pending
		// alarm is cancelled instead of firing at once.
		if (alarTime > 0) {
			startAlarmOrder(alarTime);
			FWLog.debug("订单启动提醒" + maxHourGlass / (60 * 1000) + "分");
		} else {
			stopAlarmOrder();
			FWLog.debug("订单关闭提醒");
		}
	}

	private void startAlarmOrder(long alarTime) {
		AlarmUtils.startAlarmOrder(alarTime);
	}

	public void stopAlarmOrder() {
		AlarmUtils.stopAlarmOrder();
	}

	/**
	 * 
	 * @Description: 购物车倒计时的前5分钟提醒
	 */
	final void checkAlarm4Cart() {
		// The remaining time is treated as milliseconds, matching the minute log's division by
		// 60000. For example, 420000 ms left gives alarTime 120000, an alarm in two minutes.
		long remainingTime = Cart.getRemainingTime();
		long alarTime = remainingTime - FIVE_MIN_TIME;
		if (alarTime > 0) {
			startAlarmCart(alarTime);
			FWLog.debug("购物车启动提醒" + remainingTime / (60 * 1000) + "分");
		} else {
			stopAlarmCart();
			FWLog.debug("购物车关闭提醒");
		}
	}

	private void startAlarmCart(long alarTime) {
		AlarmUtils.startAlarmCart(alarTime);
	}

	public void stopAlarmCart() {
		AlarmUtils.stopAlarmCart();
	}

	public void show5minCartKnowDialog(Context mContext,
			ICartNotificationListener iCartNotificationListener) {
		AlarmDialogUtils.show5minCartKnowDialog(mContext,
				iCartNotificationListener);
	}

	public void show5minGoCartDialog(Context mContext,
			ICartNotificationListener iCartNotificationListener) {
		AlarmDialogUtils.show5minGoCartDialog(mContext,
				iCartNotificationListener);
	}
}
