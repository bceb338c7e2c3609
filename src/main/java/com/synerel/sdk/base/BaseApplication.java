package com.synerel.sdk.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.androidquery.util.AQueryConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.okhttp.OkHttpCallback;
import com.synerel.sdk.statistics.CpError;

/**
 * The SDK's own Application: it keeps the application context and a main-thread handler for the
 * SDK's classes, hands the SDK's API layer its network (OkHttpCallback) and AQuery its JSON
 * transformer and timeout (AQueryConfig), and reports uncaught exceptions. The programs'
 * Application classes extend it.
 */
public class BaseApplication extends Application {

	/**
	 * Local time minus server time, in milliseconds; "now" on the server is
	 * System.currentTimeMillis() - time_delta.
	 */
	public static long time_delta = 0;

	private static Context sAppContext;
	private static Handler sHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		sAppContext = getApplicationContext();
		sHandler = new Handler(Looper.getMainLooper());
		AQueryCallbackUtil.getConfig().setNetApi(new OkHttpCallback());
		new AQueryConfig();
		initCrashHandler();
	}

	public static Context getAppContext() {
		return sAppContext;
	}

	public static Handler getHandler() {
		if (sHandler == null) {
			sHandler = new Handler(Looper.getMainLooper());
		}
		return sHandler;
	}

	/**
	 * Reports each uncaught exception through CpError, then hands it on to the handler that was
	 * installed before.
	 */
	protected void initCrashHandler() {
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					CpError.summit(ex);
				} catch (Throwable e) {
				}
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, ex);
				}
			}
		});
	}
}
