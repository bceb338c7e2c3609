package com.ralvevo.jalsalia.util;

import android.app.Activity;
import android.content.Context;

import com.jalsalia.sdk.middleware.model.HouseResult;
import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalsalia.sdk.middleware.model.HouseResult;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.db.VSDataManager;

import java.util.ArrayList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 常用判断 (the program's Utils with the older names): empty checks, device id, text checks.
 */
public class CommonUtils extends Utils {

	/**
	 * True for what isNull takes as empty, and for an empty array, collection or map.
	 */
	public static boolean isEmpty(Object obj) {
		if (isNull(obj)) {
			return true;
		}
		if (obj instanceof Object[]) {
			return ((Object[]) obj).length == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		return false;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static boolean notEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static boolean isNullOrEmpty(Object obj) {
		return isEmpty(obj);
	}

	public static String getDeviceUuid(Context context) {
		return getMid(context);
	}

	/** 是否全是汉字 */
	public static boolean isChinese(String text) {
		return text != null && Pattern.matches("[\\u4e00-\\u9fa5]+", text);
	}

	/** 手机号码: 11位, 1开头 */
	public static boolean isMobile(String text) {
		return text != null && Pattern.matches("1\\d{10}", text);
	}

	public static boolean isMobileNumber(String text) {
		return isMobile(text);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Starts the installed app of that package; false when it is not installed. */
	public static boolean launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/** Opens the address in the browser. */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The warehouses by province (the assets' province.json, as LoadCityTask reads it). */
	public static ArrayList<HouseResult> getHouseList(Context context) {
		return new LoadCityTask(null).getNitiveCity();
	}

	public static void saveChannel(String channel) {
		PreferencesUtils.addConfigInfo(BaseApplication.getInstance(), "channel", channel);
	}

	public static void saveAppId(String appId) {
		PreferencesUtils.addConfigInfo(BaseApplication.getInstance(), "appId", appId);
	}

	public static void saveProvince(String province) {
		PreferencesUtils.addConfigInfo(BaseApplication.getInstance(), "province", province);
	}

	/** The user moves to the warehouse of another province: its code and province are stored. */
	public static void changeWarehouse(String houseName, String houseShortName, String provinceId) {
		VSDataManager.updateWareHouse(BaseApplication.getInstance(), houseShortName, provinceId);
		BaseApplication.getInstance().province = houseName;
	}

	/** A failure of the connection itself (no network, network error): not the answer's fault. */
	public static boolean isHandledException(Exception e) {
		return e instanceof com.jalsalia.sdk.exception.NotConnectionException
				|| e instanceof com.jalsalia.sdk.exception.NetworkErrorException;
	}

	/** 保存所选仓库 (the warehouse the requests then name). */
	public static void saveWarehouse(String warehouse) {
		VSDataManager.updateWareHouse(BaseApplication.getInstance(), warehouse);
		BaseApplication.WAREHOUSE_KEY = warehouse;
	}

	public static void saveProvinceId(String provinceId) {
		com.prisavia.jalsalia.util.PreferencesUtils.saveProvinceId(BaseApplication.getInstance(), provinceId);
	}

	/** 保存所选省份的简称 */
	public static void saveShortName(String shortName) {
		PreferencesUtils.addConfigInfo(BaseApplication.getInstance(), "province_short_name", shortName);
	}

	/** 省份和仓库列表 (the app's province.json). */
	public static ArrayList<HouseResult> loadHouseResults(Activity activity) {
		return new LoadCityTask(null).getNitiveCity();
	}

	/** Loads the image into the view, showing the default image until it comes. */
	public static void loadImage(android.widget.ImageView imageView, String url, int defaultImage) {
		U.loadImage(imageView, url, defaultImage);
	}
}
