/*
 * Background task run at start-up that fetches start-up information for the screen size, then
 * stores the welcome-image settings, log settings, any newer warehouse download and the server
 * clock offset. doInBackground writes its results into preferences and static fields;
 * onPostExecute then calls the listener and starts or stops the log service according to
 * LogConfig.log_switch. An exception in the background step is printed and swallowed, so whatever
 * was set before it stays in effect.
 */
package com.ralvevo.jalsalia.util;

import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.Utils;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Config;
import com.prisavia.jalsalia.common.Configure;
import com.jalsalia.sdk.middleware.model.AppStartInfoResult;
import com.ralvevo.jalsalia.manage.service.TimeService;
import com.ralvevo.jalsalia.util.bitmap.FileCache;
import com.ralvevo.jalsalia.util.log.LogConfig;
import com.ralvevo.jalsalia.util.log.VipLogService;

public class AppStartInfoTask extends AsyncTask<Object, Object, Object> {

	private AppStartTaskListener mAppStartTaskListener;
	public AppStartInfoTask(AppStartTaskListener appStartTaskListener){
		this.mAppStartTaskListener = appStartTaskListener;
	}
	/**
	 * An AsyncTask can be executed only once, so a second startTask call on the same object throws
	 * IllegalStateException; synchronized does not prevent this.
	 */
	public synchronized void startTask(){
		this.execute();
	}
	@Override
	protected Object doInBackground(Object... params) {
		TimeService ser = new TimeService();
		try {
			String serverTime = null;
			Context mContext = BaseApplication.getInstance();
			// Screen size is sent as "width*height", for example "720*1280".
			AppStartInfoResult info = ser.getAppStartInfo(Configure.pxWidth + "*" + Configure.pxHeight);
			if (info != null && info instanceof AppStartInfoResult) {
				AppStartInfoResult.StartUpImage temp = info.getStartUpImage();
				serverTime = info.getServerTime();

				// WelcomeImg
				PreferencesUtils.addConfigInfo(mContext, "appStartInfoAdTime", info.getAdRate());
				if (temp != null) {
					PreferencesUtils.addConfigInfo(mContext, "welcomeImgStartTime",
							temp.getStartTime());
					PreferencesUtils.addConfigInfo(mContext, "welcomeImgEndTime",
							temp.getEndTime());
					// The image is downloaded and saved only when the server's version differs
					// from the stored one. The new version is stored before the fetch.
					if (!temp.getVersion().equals(
							PreferencesUtils.getStringByKey(mContext, "welcomeImgVersion"))) {
						PreferencesUtils.addConfigInfo(mContext, "welcomeImgVersion",
								temp.getVersion());
						FileCache mFileCache = new FileCache(mContext, Config.imagesPath);
						String savefilePath = mFileCache.getFileSavePath();

						FileHelper.saveFile(U.getNetWorkBitmap(temp.getImage()),
								"welcome_image_full_name", savefilePath);
					}
				}

				// 日志相关
				LogConfig.log_switch = true;
				// log_switch is reset to true on every run, and only a value of "1" turns
				// uploading off.
				if (info.startUpConf != null) {
					if ("1".equals(info.startUpConf.log_switch)) // 不上传
						LogConfig.log_switch = false;
					LogConfig.log_send_way = info.startUpConf.log_send_way;
					// Converts seconds to milliseconds, for example 60 becomes 60000.
					LogConfig.log_send_time = info.startUpConf.log_send_time * 1000L;
				}

				// warehouseinfo
				if (info.warehouseInfos != null) {
					// The stored warehouse version defaults to 20. A download happens only when
					// the server version is higher and the URL is non-empty; for example, server
					// version 21 with nothing stored triggers it.
					int ver = PreferencesUtils.getIntegerValue(mContext, "WarehouseVersion", 20); // default 20
					if (info.warehouseInfos.version > ver && !TextUtils.isEmpty(info.warehouseInfos.url))
						U.downloadWareHouse(mContext, info.warehouseInfos.url, info.warehouseInfos.version);
				}
			}
			// 纠正时间不一样
			Long time = 0L;
			// With no server time the offset is 0, and 0 is stored as the service time.
			if (serverTime == null) {
				BaseApplication.SERVIER_TIME = time;
			} else {
				// Appending "000" turns seconds into milliseconds, so "1400000000" becomes
				// 1400000000000.
				time = Long.valueOf(serverTime.toString() + "000");
				MyLog.info(getClass(), "server time : " + TimeUtils.LongToStr(time, "yyyy-MM-dd HH:mm:ss"));
				MyLog.info(getClass(),
						"current time : " + TimeUtils.LongToStr(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
				// The offset is server time minus device time in milliseconds. A positive value
				// means the device clock is behind.
				BaseApplication.SERVIER_TIME = (time - System.currentTimeMillis());
				MyLog.info(getClass(), "矫正时间 :" + BaseApplication.SERVIER_TIME);
			}
			PreferencesUtils.addConfigLongInfo(mContext, "service_time", time);
			LogConfig.time_deviation = BaseApplication.SERVIER_TIME;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		Context app = BaseApplication.getInstance();
		// The listener runs before the log service is started or stopped.
		if(mAppStartTaskListener != null){
			mAppStartTaskListener.onfinish();
		}
		if (LogConfig.log_switch) {
			app.startService(new Intent(app, VipLogService.class));
		} else {
			app.stopService(new Intent(app, VipLogService.class));
		}
	}
	public interface AppStartTaskListener{
		public void onfinish();
	}
	

}
