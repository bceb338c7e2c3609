/*
 * Static facade that forwards the session module's UI callbacks and host-supplied values to one
 * DefaultSessionSupport instance. A default instance is installed when the class loads and can be
 * replaced with setSessionSupport. Every static method reads the field at call time and delegates
 * with the same arguments. Beyond the methods shared with the pay facade, it adds a hook for
 * opening the registration terms screen.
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
public class SessionSupport {
	/**
	 * 当前使用的UISupport
	 */
	private static DefaultSessionSupport mSessionSupport;
	/**
	 * 默认的UISupport
	 */
	static {
		// As a static initializer this fills the field before any forwarder can run, so the
		// forwarders need no null checks.
		setSessionSupport(new DefaultSessionSupport());
	}

	public SessionSupport() {
		// 引用插件类以避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * 设置自定义的UISupport
	 */
	public static void setSessionSupport(DefaultSessionSupport DefaultSessionSupport) {
		// Null is ignored, so the field cannot be cleared back to null once set.
		if (DefaultSessionSupport != null) {
			synchronized (SessionSupport.class) {
				mSessionSupport = DefaultSessionSupport;
			}
		}
	}

	public static void showProductDetail(Context context, String sId) {
		mSessionSupport.showProductDetail(context, sId);
	}

	public static void goHome(Context context) {
		mSessionSupport.goHome(context);
	}

	public static void showProgress(Context context) {
		mSessionSupport.showProgress(context);
	}

	public static void hideProgress(Context context) {
		mSessionSupport.hideProgress(context);
	}

	public static void showTip(Context context, String text) {
		mSessionSupport.showTip(context, text);
	}

	public static void showError(Context context, String text) {
		mSessionSupport.showError(context, text);
	}

	public static void showSelect(Context context, CharSequence title, BaseAdapter adapter, AdapterView.OnItemClickListener listener, DialogInterface.OnCancelListener onCancelListener) {
		mSessionSupport.showSelect(context, title, adapter, listener, onCancelListener);
	}

	/**
	 * 得到渠道deviceToken
	 * @return String
	 */
	public static String getDeviceToken() {
		// Nothing is cached here; each call asks the installed instance again.
		return mSessionSupport.getDeviceToken();
	}

	public static String getWarehouse() {
		return mSessionSupport.getWarehouse();
	}

	public static String getVipChannel() {
		return mSessionSupport.getVipChannel();
	}

	public static String getSource() {
		return mSessionSupport.getSource();
	}

	public static void onPaySuccess(Context context) {
		mSessionSupport.onPaySuccess(context);
	}

	public static void onPayFailed(Context context) {
		mSessionSupport.onPayFailed(context);
	}

	/**
	 * <p>
	 * 没有城市时,需要选择城市
	 * </P>
	 */
	public static void goResetCity(Context context) {
		mSessionSupport.goResetCity(context);
	}

	/**
	 * <p>
	 * 回退到个人中心
	 * </P>
	 */
	public static void backPersonalCenter(Context context) {
		mSessionSupport.backPersonalCenter(context);
	}
	
	/**
	 * 显示使用注册协议界面
	 */
	public static void enterRegisterProvision(Context act)
	{
		// Passes the given Context to the installed instance, which decides how the terms screen
		// is shown.
		mSessionSupport.enterRegisterProvision(act);	
	}

}
