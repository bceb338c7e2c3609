/*
 * Watches screen-on and screen-off broadcasts and calls the listener's onScreenOn when the screen
 * comes back after more than five minutes off. An event counts only while the activity class given
 * to the constructor is the top activity. The constructor stores the context and target class and
 * creates the receiver. requestScreenStateUpdate stores the listener and registers the receiver,
 * and stopScreenStateUpdate unregisters it. lastCloseTime is the state carried from an off event
 * to the next on event, with 0 meaning that no off time is recorded.
 */
package com.prisavia.jalsalia.purchasenew;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.prisavia.jalsalia.utility.PackageUtil;

import java.lang.reflect.Method;
import java.util.List;

public class ScreenObserver {
	private static String TAG = ScreenObserver.class.getSimpleName();
	// 单屏幕的改变
	private ScreenBroadcastReceiver mScreenReceiver;
	// 屏幕是否熄灭暂停时间
	private long lastCloseTime = 0;
	private ScreenStateListener mScreenStateListener;
	/**
	 * Static, so every constructor call overwrites the one reflected method shared by all
	 * instances.
	 */
	private static Method mReflectScreenState;
	private Class toprunActivity;
	private Context mContext;

	/**
	 * screen状态广播接收者
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					boolean top = isOnTopActivity();
					if (top) {
						// Example: off at time t, on at t plus 6 minutes; 360000 ms exceeds
						// 300000, so the listener fires and the stored time resets to 0. At t plus
						// 3 minutes nothing fires and the stored time is kept.
						long curTime = System.currentTimeMillis();
						if (lastCloseTime != 0 && (curTime - lastCloseTime) > 5 * 60 * 1000 // 5分钟更新
								&& mScreenStateListener != null) {
							mScreenStateListener.onScreenOn();
							lastCloseTime = 0;
						}

					}
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					boolean top = isOnTopActivity();
					if (top) {
						// An off event is only recorded while the target activity is on top, so
						// switching screens elsewhere leaves no stored time.
						lastCloseTime = System.currentTimeMillis();
					}
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * 判断当前指定的activity是否在顶端
	 * @return
	 */
	private boolean isOnTopActivity() {
		// Any code other than 0 returns false before the task list is read.
		int running = PackageUtil.getAppRunningCode(mContext);
		int position = 0;
		if (running == 0) {
			position = running;//顶部
		} else {
			return false;
		}
		boolean isTop = false;
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(Integer.MAX_VALUE);
		// position is always 0 at this point, so the first entry from getRunningTasks is checked.
		ActivityManager.RunningTaskInfo task = tasksInfo.get(position);
		if (task != null && task.topActivity != null) {
			// Matched by fully qualified class name against the class passed to the constructor.
			isTop = task.topActivity.getClassName().equals(toprunActivity.getName());
		}
		return isTop;
	}

	/**
	 * 请求Screen状态更新
	 * 
	 *@param listener
	 */
	public void requestScreenStateUpdate(ScreenStateListener listener) {
		try {
			mScreenStateListener = listener;
			// Each call registers the same receiver again; the listener is replaced, not added.
			startScreenBroadcastReceiver();
		} catch (Exception ex) {

		}

	}

	/**
	 * 第一次请求Screen状态
	 */
	@SuppressWarnings("unused")
	private void firstGetScreenState() {
		PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		if (isScreenOn(manager)) {
			if (mScreenStateListener != null) {
				mScreenStateListener.onScreenOn();
			}
		}

	}

	/**
	 * 停止Screen状态更新
	 */
	public void stopScreenStateUpdate() {
		try {
			// Unregistering a receiver that was never registered throws; that error is caught and
			// only printed.
			mContext.unregisterReceiver(mScreenReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 启动screen状态广播接收器
	 */
	private void startScreenBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(mScreenReceiver, filter);
	}

	public interface ScreenStateListener {
		public void onScreenOn();
	}

	/**
	 * screen是否处于开启状态
	 *@param pm
	 *@return
	 */
	private static boolean isScreenOn(PowerManager pm) {
		boolean screenState = false;
		try {
			// If the method lookup failed in the constructor, the field is null, the call throws,
			// and the screen is reported as off.
			screenState = (Boolean) mReflectScreenState.invoke(pm);
		} catch (Exception e) { // 这里不做具体的异常处理
		}
		return screenState;
	}

	/**
	 * 设置在那个activity 上运行
	 * @param context
	 * @param toprunActivity
	 */
	public ScreenObserver(Context context, Class toprunActivity) {
		this.toprunActivity = toprunActivity;
		mContext = context;
		mScreenReceiver = new ScreenBroadcastReceiver();
		try {
			mReflectScreenState = PowerManager.class.getMethod("isScreenOn");
		} catch (NoSuchMethodException nsme) {
			Log.d(TAG, "API < 7," + nsme);
		}
	}
}
