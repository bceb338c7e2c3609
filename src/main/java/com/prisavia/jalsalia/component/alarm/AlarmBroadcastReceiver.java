/*
 * Turns the order and cart reminder alarms into something the user sees. If this app's task is
 * first in the task list, the top activity's class name picks the outcome: a dialog hosted by
 * AlarmDialogActivity, a local broadcast for the main page, or nothing at all. Otherwise
 * AlarmDialogUtils posts a status-bar notification. Only the intent's action is read; the handlers
 * take no data from the intent itself.
 */
package com.prisavia.jalsalia.component.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayActivity;
import com.alipay.sdk.auth.AuthActivity;
import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.ui.activity.WelcomeActivity;
import com.prisavia.jalsalia.ui.activity.ZdOrderPayFailedActivity;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

	/** 订单5分钟倒计时 */
	public static final String ACTION_SHOW_5MIN_DIALOG_ORDER = "action_show_5min_dialog_order";
	/** 进入首页广播 */
	public static final String ACTION_SHOW_5MIN_DIALOG_MAIN_PAGE = "action_show_5min_dialog_main_page";
	/** 购物车5分钟倒计时 */
	public static final String ACTION_SHOW_5MIN_DIALOG_CART = "action_show_5min_dialog_cart";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null or empty action is filtered out before equals is called on it. Any other action,
		// including ACTION_SHOW_5MIN_DIALOG_MAIN_PAGE, matches neither branch and is ignored.
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			if (intent.getAction().equals(ACTION_SHOW_5MIN_DIALOG_ORDER)) {
				handleOrderReceive(context, intent);
			} else if (intent.getAction().equals(ACTION_SHOW_5MIN_DIALOG_CART)) {
				handleCartReceive(context, intent);
			}
		}
	}

	/**
	 * 
	 * @param context
	 * @param intent
	 * @Description:处理订单5分钟倒计时提醒
	 */
	public void handleOrderReceive(Context context, Intent intent) {
		FWLog.debug("处理订单5分钟倒计时提醒广播 ");
		// isRunInFront is true only when this app's task is at index 0 of the running tasks. So
		// the dialog path runs only while the app is in front; otherwise the reminder goes to the
		// notification bar.
		if (AppRunningUtil.isRunInFront(context)) {
			String topClassName = AppRunningUtil.getTopClassName(context);
			// getTopClassName returns "" when no task info is available, and then neither a dialog
			// nor a notification is shown.
			if (!TextUtils.isEmpty(topClassName)) {
				FWLog.debug("当前最上层: topClassName :" + topClassName);
				/** 订单、支付相关页面及欢迎页不弹出提醒 */
				if (topClassName
						.equals(OrderUnPaidActivity.class.getName())
						|| topClassName.equals(OrderUnPaidDetailActivity.class
								.getName())
						|| topClassName
								.equals(CheckoutMainActivity.class.getName())
						|| topClassName
								.equals(ZdOrderPayFailedActivity.class
										.getName())
						|| topClassName.equals(H5PayActivity.class.getName())
						|| topClassName.equals(AuthActivity.class.getName())
						|| topClassName.equals(ChangeBankCardActivity.class
								.getName())
						|| topClassName
								.equals(WelcomeActivity.class.getName())) {
					// Returning here drops the reminder, and nothing in this receiver schedules it
					// again.
					return;
				} else {
					// The receiver's context is not an Activity, so startMe adds
					// FLAG_ACTIVITY_NEW_TASK. Without that flag the launch from a receiver would
					// fail.
					AlarmDialogActivity.startMe(context,
							AlarmDialogActivity.TYPE_GO_ORDER_DIALOG);
				}
			}
		} else {
			AlarmDialogUtils.showOrder5minNotification(context);
		}
	}

	/**
	 * 
	 * @param context
	 * @param intent
	 * @Description:处理购物车5分钟倒计时提醒
	 */
	public void handleCartReceive(Context context, Intent intent) {
		FWLog.debug("购物车 处理5分钟倒计时提醒广播 ");
		if (AppRunningUtil.isRunInFront(context)) {
			String topClassName = AppRunningUtil.getTopClassName(context);
			FWLog.debug("当前最上层: topClassName :" + topClassName);
			// For the cart, checkout is the only screen that suppresses the reminder, whereas the
			// order path has a longer exclusion list. An empty class name also suppresses it.
			if (!TextUtils.isEmpty(topClassName)
					&& !topClassName.equals(CheckoutMainActivity.class
							.getName())) {
				// No activity is started in this branch; only receivers registered through
				// LocalBroadcasts for ACTION_SHOW_5MIN_DIALOG_MAIN_PAGE react.
				if (topClassName.equals(MainActivity.class.getName())) {
					// 首页的提醒通过局部广播处理
					LocalBroadcasts
							.sendLocalBroadcast(ACTION_SHOW_5MIN_DIALOG_MAIN_PAGE);
				} else if (topClassName.equals(CartMainActivity.class.getName())) {
					// The user is already on the cart screen, so the acknowledge-only dialog is
					// used instead of one that navigates to the cart.
					AlarmDialogActivity.startMe(context,
							AlarmDialogActivity.TYPE_CART_KNOW_DIALOG);
				} else {
					// Any other screen gets the dialog whose confirm button enters the cart.
					AlarmDialogActivity.startMe(context,
							AlarmDialogActivity.TYPE_GO_CART_DIALOG);
				}
			}
		} else {
			// 发送通知栏
			AlarmDialogUtils.showCart5minNotification(context);
		}
	}
}
