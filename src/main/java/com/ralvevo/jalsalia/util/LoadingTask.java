/*
 * Runs startup work in the background in two independent stages, each with its own try, so a
 * failure in the first does not skip the second. It fetches app start info for the screen size,
 * stores the ad rate and welcome image times in preferences, and saves a new welcome image when
 * its version differs from the stored one. For a logged-in user with warehouse loading on, it then
 * saves the default address and sets the global warehouse key. The callback receives true only
 * when that key was set.
 */
package com.ralvevo.jalsalia.util;

import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.Utils;
import android.content.Context;
import android.os.AsyncTask;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.AppStartInfoResult;
import com.ralvevo.jalsalia.manage.service.AddressService;
import com.ralvevo.jalsalia.manage.service.TimeService;

public class LoadingTask extends AsyncTask<Object, Object, Object> {

	private LoadingInterfaceCollback collback;
	private Context mContext;
	private String userToken;
	/**
	 * Becomes true only when a non-null warehouse key was stored; it is the task's result.
	 */
	private boolean flgs = false;
	private boolean isLogin = false;
	private boolean isloadWarehouse;

	public LoadingTask(Context mContext, LoadingInterfaceCollback collback, String cityID, boolean isLogin, String userToken, boolean isWAREHOUSE) {
		this.mContext = mContext;
		this.collback = collback;
		this.isLogin = isLogin;
		this.userToken = userToken;
		this.isloadWarehouse = isWAREHOUSE;
	}

	@Override
	protected Object doInBackground(Object... params) {

		try {
			TimeService ser = new TimeService();
			// Screen size is sent as width*height, for example 1080*1920.
			AppStartInfoResult info = ser.getAppStartInfo(BaseApplication.screenWidth + "*" + BaseApplication.screenHeight);
			if (info != null && info instanceof AppStartInfoResult) {
				AppStartInfoResult.StartUpImage temp = info.getStartUpImage();
				info.getServerTime();
				PreferencesUtils.addConfigInfo(mContext, "appStartInfoAdTime", info.getAdRate());

				if (temp != null) {
					PreferencesUtils.addConfigInfo(mContext, "welcomeImgStartTime", temp.getStartTime());
					PreferencesUtils.addConfigInfo(mContext, "welcomeImgEndTime", temp.getEndTime());
					String welcomeImgVersion = PreferencesUtils.getStringByKey(mContext, "welcomeImgVersion");

					// The image is saved only when the server version differs, and that version is
					// then stored so later startups skip the download.
					if (!temp.getVersion().equals(welcomeImgVersion)) {
						U.saveImg(mContext, temp.getImage());
						PreferencesUtils.addConfigInfo(mContext, "welcomeImgVersion", temp.getVersion());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (isLogin && isloadWarehouse) {
				AddressResult address = new AddressService().getDefaultAddress(userToken);
				if (!Utils.isNull(address)) {
					MyLog.debug(getClass(), "默认地址：" + address.getAddress());
					PreferencesUtils.saveSessionAddress(mContext, address);
					// The warehouse is looked up by the default address's area id.
					String mWAREHOUSE = new AddressService().getWarehouse(address.getArea_id());// 获取保税仓
					if (!Utils.isNull(mWAREHOUSE)) {
						BaseApplication.WAREHOUSE_KEY = mWAREHOUSE;
						flgs = true;
					}
				}
			}
			MyLog.debug(getClass(), "************Config.WAREHOUSE_KEY:" + BaseApplication.WAREHOUSE_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flgs;
	}

	@Override
	protected void onPostExecute(Object result) {
		// result is flgs boxed as Boolean, so the cast is always valid here.
		collback.Collback((Boolean) result);
	}

	public interface LoadingInterfaceCollback {
		void Collback(boolean result);
	}

}
