/*
 * Static facade that forwards every UI and host-app callback of the pay module to one
 * DefaultPaySupport instance held in a class-wide field. The static initializer installs a default
 * instance, and setPaySupport swaps in a host subclass. Each forwarding call goes to whichever
 * instance was set last.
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
public class PaySupport {
	/**
	 * 当前使用的UISupport
	 */
	private static DefaultPaySupport sPaySupport;
	/**
	 * 默认的UISupport
	 */
	static {
		// Runs when the class is first loaded, so the field is filled before any static forwarder
		// can run; because the setter ignores null, the field is never null afterwards.
		setPaySupport(new DefaultPaySupport());
	}

	public PaySupport() {
		// 引用插件类以避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * 设置自定义的UISupport
	 */
	public static void setPaySupport(DefaultPaySupport DefaultPaySupport) {
		// A null argument is silently ignored and the current instance stays in place.
		if (DefaultPaySupport != null) {
			synchronized (PaySupport.class) {
				sPaySupport = DefaultPaySupport;
			}
		}
	}

	public static void showProductDetail(Context context, String sId) {
		// Every forwarder below reads the field at call time, so a replacement set later takes
		// effect on the next call.
		sPaySupport.showProductDetail(context, sId);
	}

	public static void goHome(Context context) {
		sPaySupport.goHome(context);
	}

	public static void showProgress(Context context) {
		sPaySupport.showProgress(context);
	}

	public static void hideProgress(Context context) {
		sPaySupport.hideProgress(context);
	}

	public static void showTip(Context context, String text) {
		sPaySupport.showTip(context, text);
	}

	public static void showError(Context context, String text) {
		sPaySupport.showError(context, text);
	}

	public static void showSelect(Context context, CharSequence title, BaseAdapter adapter, AdapterView.OnItemClickListener listener, DialogInterface.OnCancelListener onCancelListener) {
		sPaySupport.showSelect(context, title, adapter, listener, onCancelListener);
	}

	/**
	 * 得到渠道deviceToken
	 * @return String
	 */
	public static String getDeviceToken() {
		// Returns whatever the installed instance returns; no value is cached in this class.
		return sPaySupport.getDeviceToken();
	}

	public static String getWarehouse() {
		return sPaySupport.getWarehouse();
	}

	public static String getVipChannel() {
		return sPaySupport.getVipChannel();
	}

	public static String getSource() {
		return sPaySupport.getSource();
	}

	public static void onPaySuccess(Context context) {
		sPaySupport.onPaySuccess(context);
	}

	public static void onPayFailed(Context context) {
		sPaySupport.onPayFailed(context);
	}

	/**
	 * <p>
	 * 没有城市时,需要选择城市
	 * </P>
	 */
	public static void goResetCity(Context context) {
		sPaySupport.goResetCity(context);
	}

	/**
	 * <p>
	 * 回退到个人中心
	 * </P>
	 */
	public static void backPersonalCenter(Context context) {
		sPaySupport.backPersonalCenter(context);
	}

}
