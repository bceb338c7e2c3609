/*
 * Static warehouse facade that reads and writes the stored warehouse key, area id, short name and
 * province through WareHouseDataManager, and picks a warehouse from the loaded list. Location
 * matching runs through BDLbsService: initLbs starts a location request with a one-shot notify,
 * and on a fix the province is checked against a house list, either supplied or fetched, reporting
 * matchLocation or notMatchLocation to the LbsCallback.
 */
package com.synerel.sdk.warehouse;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.warehouse.callback.LbsCallback;
import com.synerel.sdk.warehouse.control.WareHouseController;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.util.WareHouseDataManager;
import com.synerel.sdk.warehouse.util.WareHouseUtil;

import java.util.ArrayList;

/**
 * 获取仓库相关的操作类
 */
public class WareHouse {

	public static void init() {
		// Registers WareHouseImpl so other modules reach this feature through WareHouseInterface.
		InternalModuleRegister.registerWareHouse(new WareHouseImpl());
	}

	/**
	 * 获取商品仓信息(发货仓)
	 */
	public static String getWareHouseKey(Context context) {
		return WareHouseDataManager.getWareHouse(context);
	}

	public static String getWareHouseId(Context context) {
		return WareHouseDataManager.getAreaId(context);
	}

	public static String getShortName(Context context) {
		return WareHouseDataManager.getShortName(context);
	}

	/**
	 * 更新仓库信息
	 */
	public static void updateWareHouse(Context context, String wareKey, String provinceId, String provinceName, String shortName) {
		WareHouseDataManager.updateWareHouse(context, wareKey, provinceId, provinceName, shortName);
	}

	/**
	 * 更新仓库信息
	 * 
	 * @param context
	 * @param provinceName
	 * @param warehouse
	 * @param callback
	 */
	public static void updateWareHouse(final Context context, final String provinceName, final String warehouse, final VipAPICallback callback) {
		WareHouseCreator.getWareHouseController()
				.loadWareHouseData(false, new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						ArrayList<HouseResult> houseList = (ArrayList<HouseResult>) data;
						if (houseList != null) {
							HouseResult result = null;
							// An entry whose warehouse equals the argument is kept; with a
							// province name, one whose province_name also matches wins and ends
							// the scan, otherwise the last warehouse match remains. For A/Beijing,
							// A/Shanghai, A/Tianjin and province Hebei, A/Tianjin is stored.
							for (HouseResult houseResult : houseList) {
								if (TextUtils.equals(houseResult.warehouse, warehouse)) {

									result = houseResult;

									if (TextUtils.isEmpty(provinceName)) {
										break;
									} else {
										if (TextUtils.equals(houseResult.province_name, provinceName)) {
											result = houseResult;
											break;
										}
									}
								}
							}

							if (result != null) {
								WareHouse.updateWareHouse(context, warehouse, result.getProvince_id(), result.getProvince_name(), result.getShort_name());
							}
						}

						// Success is reported even when the list was null or nothing matched;
						// callback is dereferenced, so it must not be null.
						callback.onSuccess(null);
					}

					@Override
					public void onFailed(VipAPIStatus apiStatus) {
						super.onFailed(apiStatus);
						callback.onFailed(apiStatus);
					}
				});
	}

	public static String getCurrentProvince(Context context) {
		return WareHouseDataManager.geProvinceName(context);
	}

	public static void checkMatchProvince(LbsCallback callback, ArrayList<HouseResult> houseList, String province) {
		if (callback != null) {
			HouseResult hr = WareHouseUtil.getWareHouse(houseList, province);
			// Utils.isNull on the lookup result decides between matchLocation with the province
			// and notMatchLocation.
			if (!Utils.isNull(hr)) {
				callback.matchLocation(province);
			} else {
				callback.notMatchLocation();
			}
		}
	}

	/**
	 * Shares the class monitor with initLbs, so setup and teardown of the location service do not
	 * interleave.
	 */
	public static synchronized void deinitLbs() {
		BDLbsService.getInstance().deinit();
	}

	public static synchronized void initLbs(final LbsCallback callback, final ArrayList<HouseResult> houseList) {
		BDLbsService baiduMapInstance = BDLbsService.getInstance();
		// The application context is cast to Application for the Baidu client; init also starts
		// location if the client is idle.
		baiduMapInstance.init((Application) BaseApplication.getAppContext());
		// BDLbsService.callback drops this notify after the first fix, so each initLbs call yields
		// one match check.
		baiduMapInstance.addNotify(new BDLbsService.LocationNotify() {

			@Override
			public void notify(final String province, String lat, String longitude) {
				if (houseList != null) {
					checkMatchProvince(callback, houseList, province);
				} else {
					// Without a supplied list, the area warehouse list is requested and matched
					// when it arrives.
					WareHouseCreator.getWareHouseController()
							.requestGetAreaWareHouse(new WareHouseController.LoadCityListCallback() {

								@Override
								public void get(ArrayList<HouseResult> houseList) {
									checkMatchProvince(callback, houseList, province);
								}

							});
				}
			}

		});
	}

}
