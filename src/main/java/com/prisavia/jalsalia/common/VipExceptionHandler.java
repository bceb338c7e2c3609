/*
 * Receives exceptions that no other handler caught on any thread, then logs and reports them and
 * shows a toast. After an OutOfMemoryError it also schedules LodingActivity to start again.
 * Finally it passes the exception to the previously installed default handler and exits the app.
 * init must be called on the shared instance first, so that mContext and mDefaultHandler are set
 * before any crash arrives.
 */
package com.prisavia.jalsalia.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.prisavia.jalsalia.activity.LodingActivity;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpError;

public class VipExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * 是否需要退出并重新启动应用
	 */
	private boolean isResetApp = false;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		MyLog.error(VipExceptionHandler.class, "Fatal Error", ex);
		CpError.summit(ex);
		ex.printStackTrace();
		dealException(thread, ex);
	}
	
	private static VipExceptionHandler InsHandler; 

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public static VipExceptionHandler getInstance(){
		if(InsHandler == null){
			InsHandler = new VipExceptionHandler();
		}
		return InsHandler;
	}

	public void dealException(Thread thread, Throwable ex) {
		//设置需要立即性需要退出重启的异常
		if(ex != null && ex instanceof OutOfMemoryError){
			isResetApp = true;
		}
		new Thread() {
			@Override
			public void run() {
				// A new thread has no Looper, and Toast needs one to show. loop() keeps this
				// thread running while the toast is displayed.
				Looper.prepare();
				if(isResetApp){
					Toast.makeText(mContext, "亲,很抱歉,系统内存不足,即将重启应用.", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(mContext, "亲,很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
				}
				Looper.loop();
			}
		}.start();
		try {
			// Gives the toast about one second to appear before the process is torn down.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(isResetApp){
			Intent intent = new Intent(mContext.getApplicationContext(), LodingActivity.class);
			PendingIntent restartIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
			AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			// An RTC alarm set to now plus 1000 ms fires the restart about one second from this
			// point, after the process has exited.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
		}
		mDefaultHandler.uncaughtException(thread, ex);
		killProcess();
	}
	
	public void killProcess() {
		BaseApplication.getInstance().exitApp();
	}

}
