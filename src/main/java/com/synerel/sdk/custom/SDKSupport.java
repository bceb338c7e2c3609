/*
 * Static facade that forwards the SDK's UI callbacks and host-supplied values to one
 * DefaultSDKSupport instance. That instance is installed by a static initializer and can be
 * replaced through setSDKSupport. Unlike the other support facades, it also exposes the current
 * instance through getSDKSupport and declares the preference file name and key for the warehouse
 * setting.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 用户交互类<br>
 * 需要用户实现的方法<br>
 * 商品详情页面<br>
 * 首页<br>
 * 显示进度<br>
 * 隐藏进度<br>
 * 显示提示<br>
 * 显示错误提示<br>
 * 显示选择界面<br>
 */
public class SDKSupport {
	/**
	 * 仓库偏好设置文件名
	 */
	public static final String SDK_WAREHOUSE_REFERENCE_NAME = "warehouse_preference_name";
	
	/**
	 * 仓库偏好设置key
	 */
	public static final String SDK_WAREHOUSE_PREFERENCE_WAREHOUSE_KEY = "warehouse_preference_warehouse_key";

	/**
	 * 当前使用的UISupport
	 */
	private static DefaultSDKSupport sSDKSupport;
	/**
	 * 默认的UISupport
	 */
	static {
		// Class loading installs the default instance before any static method can run, and the
		// setter rejects null, so the field stays non-null from then on.
		setSDKSupport(new DefaultSDKSupport());
	}


	public SDKSupport() {
		// 引用插件类以避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}


	/**
	 * 设置自定义的UISupport
	 */
	public static void setSDKSupport(DefaultSDKSupport DefaultSDKSupport) {
		// Passing null leaves the current instance in place rather than clearing it.
		if (DefaultSDKSupport != null) {
			synchronized (SDKSupport.class) {
				sSDKSupport = DefaultSDKSupport;
			}
		}
	}

	public static DefaultSDKSupport getSDKSupport() {
		// Returns the live instance, so callers can reach members of DefaultSDKSupport that have
		// no static forwarder here.
		return sSDKSupport;
	}

	public static void showProductDetail(Context context, String sId) {
		sSDKSupport.showProductDetail(context, sId);
	}

	public static void goHome(Context context) {
		sSDKSupport.goHome(context);
	}

	public static void showProgress(Context context) {
		sSDKSupport.showProgress(context);
	}

	public static void hideProgress(Context context) {
		sSDKSupport.hideProgress(context);
	}

	public static void showTip(Context context, String text) {
		sSDKSupport.showTip(context, text);
	}

	public static void showError(Context context, String text) {
		sSDKSupport.showError(context, text);
	}

	public static void showSelect(Context context, CharSequence title, BaseAdapter adapter, AdapterView.OnItemClickListener listener, DialogInterface.OnCancelListener onCancelListener) {
		sSDKSupport.showSelect(context, title, adapter, listener, onCancelListener);
	}

	/**
	 * 得到渠道deviceToken
	 * @return String
	 */
	public static String getDeviceToken() {
		return sSDKSupport.getDeviceToken();
	}

	public static String getWarehouse() {
		// The warehouse value comes straight from the installed instance; this class never reads
		// the preference keys declared above.
		return sSDKSupport.getWarehouse();
	}

	public static String getVipChannel() {
		return sSDKSupport.getVipChannel();
	}

	public static String getSource() {
		return sSDKSupport.getSource();
	}

	public static void onPaySuccess(Context context) {
		sSDKSupport.onPaySuccess(context);
	}

	public static void onPayFailed(Context context) {
		sSDKSupport.onPayFailed(context);
	}

	/**
	 * <p>
	 * 没有城市时,需要选择城市
	 * </P>
	 */
	public static void goResetCity(Context context) {
		sSDKSupport.goResetCity(context);
	}

	/**
	 * <p>
	 * 回退到个人中心
	 * </P>
	 */
	public static void backPersonalCenter(Context context) {
		sSDKSupport.backPersonalCenter(context);
	}

}
