/*
 * Builds the reminder UI in two forms: in-app dialogs through CustomDialogBuilder and status-bar
 * notifications through NotificationCompat. Each of the three dialogs sets its text, a cancel
 * listener, a left button and a right button. Cancelling the dialog, or pressing the left button,
 * reports onClickCancel; the right button reports onClickOK; a null listener is tolerated. Each
 * notification opens MainActivity with a boolean extra naming what to show, and cart and order use
 * separate notification IDs and request codes.
 */
package com.prisavia.jalsalia.component.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.home.MainActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;

/**
 * 
 * @Description:购物车和订单5分钟倒计时提醒提示工具
 * 
 */
public class AlarmDialogUtils {

	// 通知ID
	private static final int NOTIFY_ID_CART = 1;
	/**
	 * Posting again under the same ID replaces the existing notification of that kind, while cart
	 * and order notifications can appear side by side.
	 */
	private static final int NOTIFY_ID_ORDER = 2;
	// 请求码
	private static final int REQUEST_CODE_CART = 10;
	/**
	 * Both PendingIntents target MainActivity, and intents that differ only in their extras count
	 * as the same PendingIntent. Separate request codes keep the cart and order intents, and their
	 * extras, apart.
	 */
	private static final int REQUEST_CODE_ORDER = 11;

	/**
	 * 
	 * @param mContext
	 * @param listener
	 * @Description：购物车去结算弹出框
	 */
	public static void show5minGoCartDialog(Context mContext,
			final ICartNotificationListener listener) {
		final String content = mContext
				.getString(R.string.cart_notification_5_content);

		CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
		dialog.text(content);

		// Closing the dialog by cancelling reports onClickCancel, just like the left button, so
		// the host activity finishes in that case too.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onClickCancel();
				}
			}
		});

		dialog.leftBtn(R.string.i_know, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClickCancel();
				}
			}
		});

		// Only this right button reports onClickOK, which the host uses to enter the cart.
		dialog.rightBtn(R.string.cart_notifi_gotocart,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						if (listener != null) {
							listener.onClickOK();
						}
					}
				}).build().show();
	}

	/**
	 * 
	 * @param mContext
	 * @param listener
	 * @Description：购物车去结算分钟知道提示框
	 */
	public static void show5minCartKnowDialog(Context mContext,
			final ICartNotificationListener listener) {
		final String content = mContext
				.getString(R.string.cart_notification_5_content);

		CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
		dialog.text(content);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onClickCancel();
				}
			}
		});

		// Unlike the other two dialogs, null is passed as the left label here. The i_know label
		// moves to the right button, and that button reports onClickOK.
		dialog.leftBtn(null, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClickCancel();
				}
			}
		});

		dialog.rightBtn(R.string.i_know, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (listener != null) {
					listener.onClickOK();
				}
			}
		}).build().show();
	}

	public static void show5minGoOrderDialog(Context mContext,
			final ICartNotificationListener listener) {
		final String content = mContext
				.getString(R.string.order_notification_5_content);

		CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
		dialog.text(content);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onClickCancel();
				}
			}
		});

		dialog.leftBtn(R.string.i_know, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClickCancel();
				}
			}
		});

		// The right button reports onClickOK, which AlarmDialogActivity uses to open the unpaid
		// order list.
		dialog.rightBtn(R.string.order_notification_btn_right,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						if (listener != null) {
							listener.onClickOK();
						}
					}
				}).build().show();
	}

	/**
	 * 
	 * @param context
	 * @Description:发送购物车5分钟倒计时通知栏提醒
	 */
	public static void showCart5minNotification(final Context context) {
		// Any exception while building or posting, such as a failed resource lookup, is printed
		// and swallowed, so the caller continues without a notification.
		try {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(context, MainActivity.class);
			// Apart from the request code, this extra is the only difference from the order
			// notification's intent.
			intent.putExtra("show_cart", true);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					REQUEST_CODE_CART, intent, 0);
			String contentTitle = context.getString(R.string.notification_5_title);
			String contentText = context
					.getString(R.string.cart_notification_5_content);
			String contentTicker = context
					.getString(R.string.cart_notification_5_ticker);
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

			// Auto-cancel removes the notification when it is tapped, and BigTextStyle shows the
			// full content text when the notification is expanded.
			builder.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setTicker(contentTicker)
					.setWhen(System.currentTimeMillis())
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.mipmap.ic_push).setAutoCancel(true)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
					.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(contentText));
			nm.notify(NOTIFY_ID_CART, builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showOrder5minNotification(final Context context) {
		try {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("show_unpay_order", true);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					REQUEST_CODE_ORDER, intent, 0);

			String contentTitle = context.getString(R.string.notification_5_title);
			String contentText = context
					.getString(R.string.order_notification_5_content);
			// The ticker reuses the content string, whereas the cart notification has a separate
			// ticker string.
			String contentTicker = context
					.getString(R.string.order_notification_5_content);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setTicker(contentTicker)
					.setWhen(System.currentTimeMillis())
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.mipmap.ic_push)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
					.setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
			nm.notify(NOTIFY_ID_ORDER, builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
