package com.ralvevo.jalsalia.common;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.ralvevo.jalsalia.manage.service.CartService;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The purchase program's Application as its older screens and the com.ralvevo libraries name it:
 * the program's BaseApplication (com.prisavia.jalsalia.common) with the older members kept beside it
 * (bag counts, warehouse channel, version, switches). Its screen size, bag count and start-up
 * come from the parent class.
 */
public class BaseApplication extends com.prisavia.jalsalia.common.BaseApplication {

	// 购物袋数量
	public static int VIPPUCHASE_BAG_COUNT = 0;
	public static int VIPCLUB_BAG_COUNT = 0;
	public static int activeRequests = 0;
	public static int pendingRequests = 0;
	public static int cartCount = 0;

	public static int versionCode = 0;
	public static int launchCount = 0;
	public static int titleBarHeight = 0;
	public static int pageLoadCount = 0;
	public static int imageLoadCount = 0;

	// 仓库
	public static String WAREHOUSE_KEY = null;
	public static String channel = "";
	public static String appId = null;
	public static String adsAppKey = null;
	public static String userKey = null;

	// 服务器时间与本地时间之差
	public static long SERVIER_TIME = 0L;
	public static long serverTimeDiff = 0L;

	// 网络可用
	public static boolean updateCheckEnabled = true;
	public static boolean pushEnabled = false;
	public static boolean crashReportEnabled = false;
	public static boolean SHAN_CSS_SWITCH = false;

	public String province = null;
	public String versionName = "";
	public String platformId = appName;
	public boolean loggedIn = false;
	public boolean mFreeRegister = false;
	public HashMap<String, WeakReference<Bitmap>> mBitmapMap = new HashMap<String, WeakReference<Bitmap>>();

	public static BaseApplication getInstance() {
		return (BaseApplication) com.prisavia.jalsalia.common.BaseApplication.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		WAREHOUSE_KEY = getWarehouseKey();
		pageLoadCount = screenWidth;
		imageLoadCount = screenHeight;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
		}
	}

	/**
	 * The server's time offset is kept by the program's application (an instance field); the older
	 * screens read it as the static SERVIER_TIME / serverTimeDiff, so they get it too.
	 */
	@Override
	public synchronized void initServerTime(String server_time) {
		super.initServerTime(server_time);
		SERVIER_TIME = ((com.prisavia.jalsalia.common.BaseApplication) this).SERVIER_TIME;
		serverTimeDiff = SERVIER_TIME;
	}

	public void put(String key, Bitmap bitmap) {
		mBitmapMap.put(key, new WeakReference<Bitmap>(bitmap));
	}

	public void resetCounters() {
		VIPPUCHASE_BAG_COUNT = 0;
		VIPCLUB_BAG_COUNT = 0;
		JALSALIA_BAG_COUNT = 0;
		activeRequests = 0;
		pendingRequests = 0;
		cartCount = 0;
	}

	public void stopCartService() {
		stopService(new Intent(this, CartService.class));
	}

	public void stopBagService() {
		CartService.cancelTimer();
		stopCartService();
	}
}
