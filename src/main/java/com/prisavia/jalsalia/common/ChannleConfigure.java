/*
 * Keeps one shared instance that reads the UMENG_CHANNEL and CPS_ID entries from the app's
 * manifest meta-data and stores them in BaseApplication's YOUMEN_ID and STANDBY_ID. Call
 * getInstance with a context before initData, because the update reads the package manager through
 * the static mContext.
 */
package com.prisavia.jalsalia.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;

public class ChannleConfigure {

	private static final String FILE_NAME = "channle.json";

	public LinkedHashMap<String, String> mYoumenMap = new LinkedHashMap<String, String>();

	public static ChannleConfigure mInstance = null;
	public static Context mContext;

	/**
	 * 获取单例
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static ChannleConfigure getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ChannleConfigure();

		}
		// Only the first non-null context is kept; later calls leave it unchanged.
		if (mContext == null) {
			mContext = context;

		}
		return mInstance;
	}

	public void initData() {
		updateCurrentChannle();
	}

	/**
	 * 更新当前渠道信息
	 */
	public void updateCurrentChannle() {
		// A failed package lookup or a ClassCastException is swallowed, so any field not yet
		// assigned keeps its earlier value.
		try {
			// GET_META_DATA is needed for metaData to be filled in.
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

			// 设置渠道号
			BaseApplication.getInstance().YOUMEN_ID = appInfo.metaData.get("UMENG_CHANNEL").toString();
			BaseApplication.getInstance().STANDBY_ID = appInfo.metaData.get("CPS_ID").toString();
		} catch (PackageManager.NameNotFoundException e) {
		}catch (ClassCastException e){
		}
	}

	public static class ChannleBean {
		public String channle_key;
		public String channle_value;

		public String getChannleKey() {
			return channle_key;
		}

		public void setChannleKey(String mChannleKey) {
			this.channle_key = mChannleKey;
		}

		public String getChannleValue() {
			return channle_value;
		}

		public void setChannleValue(String mChannleValue) {
			this.channle_value = mChannleValue;
		}

	}

}
