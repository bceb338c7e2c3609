/*
 * Static helpers for the push flow. They cover a device id (mid) cached in memory and preferences,
 * a check for a running MainActivity task, the receive-notification setting and URL decoding.
 * onPageJump maps a push type code to the page to open. PushActionActivity calls isRunning to
 * choose between going through MainActivity and calling onPageJump directly. getMid feeds both the
 * open-tracking URL and the SDK callback identity.
 */
package com.prisavia.jalsalia.component.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allerel.serverframe.ActivitySP;
import com.prisavia.jalsalia.config.SettingConfig;
import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.ui.activity.SeckillProductsActivity;
import com.prisavia.jalsalia.ui.activity.FeedbackActivity;
import com.prisavia.jalsalia.ui.activity.MyFavorListActivity;
import com.prisavia.jalsalia.ui.activity.ThematicStreetMainActivity;
import com.prisavia.jalsalia.ui.activity.ThematicStreetProductsActivity;
import com.prisavia.jalsalia.ui.activity.TodayHottestProductsActivity;
import com.prisavia.jalsalia.ui.activity.UserCenterActivity;
import com.prisavia.jalsalia.webview.ZdCordova;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.util.PreferencesUtils;
import com.jalsalia.sdk.push.HttpPushMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.UUID;

public class PushUtils {

	private static final String VIP_MID_KEY = "VIPS_MID_NEW";
	public static final String HOT_FIX_RECEIVED = "HOT_FIX_RECEIVED";

	public PushUtils() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * Finds this process's name by matching its pid against the running app processes. It returns
	 * an empty string when the service is missing, no entry matches or any exception occurs.
	 */
	public static String getCurProcessName(Context context) {
		try {

			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (mActivityManager != null) {
				for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
						.getRunningAppProcesses()) {
					if (appProcess.pid == pid) {
						return appProcess.processName;
					}
				}
			}

			return "";
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * True if any of up to 40 running tasks has a top activity in com.prisavia.jalsalia and
	 * MainActivity as its base activity.
	 */
	public static boolean isRunning(Context con, String activityName) {
		ActivityManager myManager = (ActivityManager) con
				.getSystemService(Context.ACTIVITY_SERVICE);
		boolean result = false;
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = myManager
				.getRunningTasks(40);
		for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfo) {
			if ("com.prisavia.jalsalia".equals(taskInfo.topActivity
					.getPackageName())
					&& taskInfo.baseActivity.getClassName().equals(
							MainActivity.class.getName().toString())) {
				result = true;

				break;
			}
		}
		return result;

	}

	/**
	 * Maps type_push to a destination; codes not listed here, including -1, do nothing. sData is
	 * read only for 13 and 14, and value only for 100, 109, 110 and 113.
	 */
	public static void onPageJump(final HttpPushMessage.SpecialData sData, int type_push,
			final String value, final Activity mActivity) {
		Intent mIntent = null;
		switch (type_push) {
		case 100:
			// 商品详细
			ProductDetail.startMe(mActivity, value, "", false, 10);
			break;
		// Codes 13 and 14 take the same path: a web page built from the special data's url and
		// title, with its act id added. Nothing opens when sData is null or no intent comes back.
		case 13:
			// h5活动
			if (sData != null) {
				mIntent = ZdCordova.getCommonWebIntent(mActivity, sData
						.getAdded().getUrl(), sData.getAdded().getTitle());
				if (mIntent != null) {
					mIntent.putExtra("act_id", sData.getAdded().getActId());
					mActivity.startActivity(mIntent);
				}
			}
			break;
		case 14:
			// h5活动
			if (sData != null) {
				mIntent = ZdCordova.getCommonWebIntent(mActivity, sData
						.getAdded().getUrl(), sData.getAdded().getTitle());
				if (mIntent != null) {
					mIntent.putExtra("act_id", sData.getAdded().getActId());
					mActivity.startActivity(mIntent);
				}
			}
			break;
		case 105://会员中心
			mIntent = new Intent(mActivity, UserCenterActivity.class);
			mActivity.startActivity(mIntent);
			break;
		case 104:// 购物车
			// Codes 104, 106, 107 and 108 start the login flow first. Each callback checks
			// Session.isLogin again, so the target opens only when the user ends up logged in.
			Session.startNormalLogin(mActivity, new SessionCallback() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(HackLoger.class);
					}
				}

				@Override
				public void callback(UserEntity userEntity) {
					if (Session.isLogin()) {
						CartCreator.getCartFlow().enterCart(mActivity);
					}
				}
			});

			break;

		case 106://我的收藏
			Session.startNormalLogin(mActivity, new SessionCallback() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(HackLoger.class);
					}
				}

				@Override
				public void callback(UserEntity userEntity) {
					if (Session.isLogin()) {
						Intent intent = new Intent(mActivity,
								MyFavorListActivity.class);
						mActivity.startActivity(intent);
					}
				}
			});

			break;
		case 107://意见反馈
			Session.startNormalLogin(mActivity, new SessionCallback() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(HackLoger.class);
					}
				}

				@Override
				public void callback(UserEntity userEntity) {
					if (Session.isLogin()) {
						mActivity.startActivity(new Intent(mActivity,
								FeedbackActivity.class));
					}
				}
			});

			break;
		case 108:
			Session.startNormalLogin(mActivity, new SessionCallback() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(HackLoger.class);
					}
				}

				@Override
				public void callback(UserEntity userEntity) {
					if (Session.isLogin()) {
						OrderCreator.getOrderFlow().enterOrderAllList(mActivity);
					}
				}
			});

			break;
		case 109:
			//跳转到独立webActivity
			Cordova.startCommonWebActivity(mActivity, decodeUrl(value), "");
			break;
		case 110:
			//转到主页，并带上解码后的地址
			mIntent = new Intent(mActivity, MainActivity.class);
			// With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity instance is reused and the
			// activities above it are removed. The decoded value then arrives as a new intent, not
			// a new instance.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
	                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mIntent.putExtra(PushJumpExtra.CHANGE_TO_SPEROUND, decodeUrl(value));
	    	mActivity.startActivity(mIntent);
			break;
		case 101:
			//转到主页
			mIntent = new Intent(mActivity, MainActivity.class);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
	                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	mActivity.startActivity(mIntent);
			break;
		case 111:
			//唯品快抢
	    	ActivitySP.startActivity(mActivity, new Intent(mActivity, SeckillProductsActivity.class), new Bundle(), 40001);
			break;
		case 112:
			//唯品街
			mIntent = new Intent(mActivity, ThematicStreetMainActivity.class);
			mActivity.startActivity(mIntent);
			break;
		case 113:
			//唯品街 某一个
			ThematicStreetProductsActivity.startMe(mActivity, decodeUrl(value), null);
			break;
		case 114:
			//今日最热
			mIntent = new Intent(mActivity, TodayHottestProductsActivity.class);
			mActivity.startActivity(mIntent);
			break;
		}
	}

	/**
	 * Process-wide cache for getMid. Once set, it is returned without reading preferences again.
	 */
	private static String mid;

	/**
	 * Resolves the id in order: memory cache, the VIPS_MID_NEW preference, the device id, then a
	 * random UUID. A newly found or generated id is stored in preferences so later starts reuse
	 * it. For example, with no saved value and no device id, a random UUID is saved and returned
	 * from then on.
	 */
	public static String getMid(Context mContext) {
		if (Utils.isNull(mid)) {
			mid = PreferencesUtils.getStringByKey(mContext, VIP_MID_KEY);
			if (Utils.isNull(mid)) {
				mid = AndroidUtils.getDeviceId();
				if (Utils.isNull(mid)) {
					mid = UUID.randomUUID().toString();
				}
				PreferencesUtils.addConfigInfo(mContext, VIP_MID_KEY, mid);
			}
		}
		return mid;
	}

	public static boolean getPushSetting(Context context) {
		return SettingConfig.isReceiveNotification(context);
	}

	/**
	 * Decodes percent-escapes as UTF-8; for example, "a%2Fb+c" becomes "a/b c". It returns null
	 * for null input and, after printing the error, when UTF-8 is unsupported.
	 */
	public static String decodeUrl(String path) {
		String dp = null;
		if (path != null) {
			try {
				dp = URLDecoder.decode(path, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return dp;
	}
}
