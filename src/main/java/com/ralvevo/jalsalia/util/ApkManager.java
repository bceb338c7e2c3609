/*
 * Reports version and device details for the installed package and starts installing a downloaded
 * APK. Both version lookups query the PackageManager for one fixed package name, so they describe
 * that package whatever the calling context. getApkInfo reads the static mContext that getInstance
 * records, while getMobileInfo takes its own Context. On failure the lookups return -1, an empty
 * string or "3" instead of throwing.
 */
package com.ralvevo.jalsalia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.prisavia.jalsalia.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/**
 * 
 * 保存版本信息
 * 
 */
public class ApkManager {
	public static ApkManager instance = null;
	/**
	 * Set only by getInstance and read by getApkInfo, so getApkInfo depends on getInstance having
	 * been called first.
	 */
	public static Context mContext;
	/**
	 * The fixed package that getVerCode and getVerName ask about.
	 */
	private static String packageName = "com.ralvevo.jalsalia";
	/**
	 * Separator placed between the fields of getApkInfo.
	 */
	private static final String U = ";";

	/**
	 * Records the context only while instance is null, then returns the instance field unchanged.
	 */
	public static synchronized ApkManager getInstance(Context context) {
		if (instance == null) {
			mContext = context;
		}

		return instance;
	}

	/**
	 * 获取程序的版本
	 * */
	public static int getVerCode(Context context) {
		// Stays -1 if the package is not installed.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * 获取程序的版本
	 * */
	public static final String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}

	/**
	 * 平台sdk版本
	 * */
	public static final String getSDKVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 平台类型
	 * */
	public static final String getMobileType() {
		return Build.MODEL;
	}

	/**
	 * 升级APK
	 * */
	public void updateAPK(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Always opens demo.apk in the app's own folder. Nothing here checks that the file exists.
		intent.setDataAndType(Uri.fromFile(new File(FileHelper.getApkFilePath(context), "demo.apk")), "application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	public static final String getMobileManufacturer() {
		String line;
		Process pro = null;
		try {
			// Runs the getprop shell command and returns its first output line in upper case. Any
			// failure, including no output at all (readLine returns null and toUpperCase throws),
			// returns "". The finally block destroys the process on both paths.
			pro = Runtime.getRuntime().exec("getprop ro.product.manufacturer");
			BufferedReader br = new BufferedReader(new InputStreamReader(pro.getInputStream()));
			line = br.readLine().toUpperCase();
		} catch (Exception e) {
			return "";
		} finally {
			if (pro != null) {
				pro.destroy();
			}
		}
		return line;
	}

	public static final String getMobileVersion() {
		// Returned as "3" if the reflective read fails.
		Integer version = 3;
		try {
			// SDK_INT is a static field, so the instance passed to get is ignored.
			Field SDK_Int = Build.VERSION.class.getField("SDK_INT");
			version = (Integer) SDK_Int.get(new Build.VERSION());
		} catch (Exception e) {

		}
		return version.toString();
	}

	/**
	 * 客户端及设备信息
	 * */
	public static String getApkInfo() {
		StringBuffer sb = new StringBuffer();
		// For example "Client_Android:JalsaLia_2.1;Mobile_Model:X;SDK_Version:4.0", with no
		// separator after the last field.
		sb.append("Client_Android:JalsaLia_" + ApkManager.getVerName(mContext) + U);
		sb.append("Mobile_Model:" + ApkManager.getMobileType() + U);
		sb.append("SDK_Version:" + ApkManager.getSDKVersion());
		return sb.toString();
	}

	/**
	 * 用户、客户端及设备信息
	 * */
	public static String getMobileInfo(Context mContext) {
		String T = "\n";
		StringBuffer sb = new StringBuffer();
		// The user line is added only when a user name exists. Every line ends with a newline,
		// including the last one.
		if (PreferencesUtils.getSessionUser(mContext).getUser_name() != null)
			sb.append("用户:" + PreferencesUtils.getSessionUser(mContext).getUser_name() + T);
		sb.append("客户端:" + mContext.getString(R.string.app_name) + T);
		sb.append("客户端版本:" + ApkManager.getVerName(mContext) + T);
		sb.append("平台:Android" + T);
		sb.append("机型:" + ApkManager.getMobileType() + T);
		sb.append("设备版本:" + ApkManager.getSDKVersion() + T);

		return sb.toString();
	}

}
