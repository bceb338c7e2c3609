/*
 * Runs in the background to register the device for push and then start MQTTService. A "push"
 * start command, or a local broadcast for login, logout or a warehouse change, spawns a
 * PushRegisterThread. The broadcasts first clear the registered flag and bump a generation
 * counter. Threads run one at a time under registerLock: an already registered state only starts
 * MQTTService, otherwise the thread calls registerPush and keeps the result only if no session
 * change happened meanwhile.
 */
package com.jalsalia.vshhc.base;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.SessionActionConstants;
import com.jalsalia.vshhc.base.push.PushAPI;
import com.jalsalia.vshhc.base.push.mqtt.MQTTService;
import com.jalsalia.vshhc.base.utils.LogUtils;

/**
 * 真正的后台Service
 * 
 */
public class FlowerService extends Service {
	/**
	 * Created in onCreate and used only by the registration threads.
	 */
	PushAPI api;
	/**
	 * It is volatile so that the receiver thread and registration threads see each other's writes.
	 * It is written only while holding the service's monitor.
	 */
	volatile boolean isRegister = false;
	// Bumped on every session change so a registration started for an earlier session is discarded.
	private volatile int registerGeneration = 0;
	// Serializes PushRegisterThread instances so only one registration runs at a time.
	private final Object registerLock = new Object();

	/**
	 * Synchronized on the service, so the flag reset and counter bump cannot interleave with a
	 * registration thread's compare-and-record step.
	 */
	private synchronized void resetRegister() {
		isRegister = false;
		registerGeneration++;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.debug("huahaicang_android", "push FlowerService onCreate");
		api = new PushAPI(this);
		// The receiver stays registered for the service's whole lifetime and is removed in
		// onDestroy.
		LocalBroadcasts.registerLocalReceiver(mBroadCastReceiver,
				SessionActionConstants.SESSION_LOGIN_SUCCESS, SessionActionConstants.SESSION_LOGOUT,
				"REST_WARE_HOUSE");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.debug("huahaicang_android", "push FlowerService onStartCommand");
		if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
			String action = intent.getAction();
			// Only the "push" action starts registration; a null intent or any other action starts
			// nothing.
			if ("push".equals(action)) {
				new PushRegisterThread().start();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// do nothing
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.debug("huahaicang_android", "push flowerservice destory");
		LocalBroadcasts.unregisterLocalReceiver(mBroadCastReceiver);
	}

	private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(SessionActionConstants.SESSION_LOGIN_SUCCESS)) {
				// 登陆成功，重新注册一下
				LogUtils.debug("huahaicang_android", "检测到登陆成功");
				// Resetting first means the new thread cannot short-circuit on the old session's
				// registration, and any registration still in flight will have its result dropped.
				resetRegister();
				new PushRegisterThread().start();
			} else if (action.equals(SessionActionConstants.SESSION_LOGOUT)) {
				// 退出登录，重新注册一下
				LogUtils.debug("huahaicang_android", "检测到退出登录");
				resetRegister();
				new PushRegisterThread().start();
			} else if (action.equals("REST_WARE_HOUSE")) {
				// 分仓变化，重新注册一下
				LogUtils.debug("huahaicang_android", "检测到分仓发生变化");
				resetRegister();
				new PushRegisterThread().start();
			}
		}
	};

	class PushRegisterThread extends Thread {
		@Override
		public void run() {
			super.run();
			LogUtils.debug("huahaicang_android", "push PushThread start");
			try {
				// Holding registerLock for the whole attempt makes threads started close together
				// wait in turn, so a later one sees the flag set by an earlier one and only starts
				// MQTTService.
				synchronized (registerLock) {
					if (isRegister) {
						LogUtils.debug("huahaicang_android", "push 已注册,启动MQTT服务");
						Intent intent = new Intent(FlowerService.this, MQTTService.class);
						startService(intent);
						return;
					}
					// Snapshot taken before the blocking call. If generation 3 is captured and a
					// logout bumps it to 4 during registerPush, the result is discarded and
					// isRegister stays false, while the logout's own thread registers afresh.
					int generation = registerGeneration;
					boolean registered = api.registerPush();
					synchronized (FlowerService.this) {
						if (generation == registerGeneration) {
							isRegister = registered;
						} else {
							registered = false;
						}
					}
					if (registered) {
						LogUtils.debug("huahaicang_android", "push 注册完毕,启动MQTT服务");
						Intent intent = new Intent(FlowerService.this, MQTTService.class);
						startService(intent);
					}
				}
			} catch (Exception e) {
				// Failures are only printed; isRegister is left unchanged, so the next trigger
				// tries again.
				e.printStackTrace();
			}
		}
	}

}
