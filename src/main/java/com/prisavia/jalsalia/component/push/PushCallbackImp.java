/*
 * Implements the push SDK callback: it supplies the identity values the SDK asks for and turns
 * each arriving HttpPushMessage into either an immediate action or a system notification. Those
 * values are warehouse, mid, app name, channel, user id and token. Notifications are shown only
 * while PushUtils.getPushSetting is on. Tapping one opens PushActionActivity with the message's
 * type, value, push id, msg_type and special data as extras.
 */
package com.prisavia.jalsalia.component.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.allerel.AlleRel;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.config.AppConfig;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouse;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.NotificationManage;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

public class PushCallbackImp implements NotificationManage.PushCallback {

	/**
	 * Seeded with the construction time and used only for PendingIntent request codes.
	 */
	private final Random random;

	public PushCallbackImp() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		random = new Random(System.currentTimeMillis());
	}

	@Override
	public void messageArrived(Context context, HttpPushMessage message) {
		showNotification(context, message);
	}

	private void showNotification(Context context, HttpPushMessage message) {
		if (message != null) {
			// These defaults stay when the message has no custom property. Type -1 matches no case
			// in PushUtils.onPageJump.
			int type_push = -1;
			String value = "";

			if (acceptNotice(BaseApplication.getAppContext())) {
				try {
					String pushId = message.getPush_id();

					if (!TextUtils.isEmpty(message.getCustom_property())) {
						type_push = message.getType();
						value = message.getValue();
						// Types 404 and 800 return before any notification is built. 404 sends the
						// HOT_FIX_RECEIVED local broadcast and 800 calls AlleRel.pushUpdatePlugin.
						if (type_push == 404) {
							//收到立即执行。
							LocalBroadcasts.sendLocalBroadcast(PushUtils.HOT_FIX_RECEIVED);
							return ;
						} else if(type_push == 800){
							//收到立即执行。
							AlleRel.pushUpdatePlugin(ZDApplication.getAppContext(), BaseConfig.APP_NAME,
									53);
							return;
						}
					}

					Intent openPushIntent = new Intent(context,
							PushActionActivity.class);
					openPushIntent.putExtra(PushJumpExtra.TYPE, type_push);
					openPushIntent.putExtra(PushJumpExtra.VALUE, value);
					openPushIntent.putExtra(PushJumpExtra.PUSH_ID, pushId);
					openPushIntent.putExtra(PushJumpExtra.MSG_TYPE,
							message.getMsg_type());
					openPushIntent.putExtra(PushJumpExtra.SPECIAL_DATA,
							message.getSpecialData());

					openPushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// A random request code keeps each notification's PendingIntent distinct. With
					// a fixed code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier
					// pending notification for the same activity, so tapping an older one would
					// open the newest message.
					PendingIntent contentIntent = PendingIntent
							.getActivity(context, random.nextInt(),
									openPushIntent,
									PendingIntent.FLAG_UPDATE_CURRENT);

					// The title falls back to app_title_name when the message title is null or
					// empty. The notification closes itself when tapped.
					@SuppressWarnings("deprecation")
					NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
							context)
							.setLargeIcon(
									BitmapFactory.decodeResource(
											context.getResources(),
											R.mipmap.logo))
							.setSmallIcon(R.mipmap.ic_push)
							.setContentIntent(contentIntent)
							.setAutoCancel(true)
							.setWhen(System.currentTimeMillis())
							.setPriority(NotificationCompat.PRIORITY_DEFAULT)
							.setDefaults(NotificationCompat.DEFAULT_SOUND
									| NotificationCompat.DEFAULT_VIBRATE)
							.setLights(ActivityCompat.getColor(context,R.color.app_text_color),300,300)
							.setContentText(message.getContent())
							.setContentTitle(
									TextUtils.isEmpty(message.getTitle()) ? context
											.getString(R.string.app_title_name)
											: message.getTitle());

					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// msg_type is used as the notification id, so a new message with the same
					// msg_type replaces the one already shown instead of adding another.
					notificationManager.notify(message.getMsg_type(),
							notificationBuilder.build());
				} catch (Exception e) {
					// Any failure while building or posting is only printed, and the message is
					// dropped without a notification.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public String getWarehouse(Context context) {
		return WareHouse.getWareHouseKey(context);
	}

	@Override
	public String getMid(Context context) {
		return PushUtils.getMid(context);
	}

	@Override
	public String getAppName(Context context) {
		return "shan_android";
	}

	@Override
	public String getChannelId(Context mContext) {
		return AppConfig.STANDBY_ID;
	}

	@Override
	public boolean acceptNotice(Context mContext) {
		return PushUtils.getPushSetting(mContext);
	}

	@Override
	public String getVipruid(Context mContext) {
		return Session.getUserEntity().getUserId();
	}

	@Override
	public String getToken(Context mContext) {
		String token = "";
		// The token is a name-based (MD5, version 3) UUID of mid + "shan_android" as UTF-8 bytes,
		// so the same mid always yields the same token. If UTF-8 were unsupported, the raw
		// concatenation is returned instead.
		try {
			token = UUID.nameUUIDFromBytes(
					(getMid(mContext) + "shan_android").getBytes("utf8"))
					.toString();
		} catch (UnsupportedEncodingException e) {
			token = getMid(mContext) + "shan_android";
			e.printStackTrace();
		}

		return token;
	}

}
