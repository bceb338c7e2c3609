/*
 * Holds one process-wide DefaultSupport and exposes static methods that each forward straight to
 * it, so callers need no instance. The static block installs a plain DefaultSupport before any
 * forwarding call can run, and setSupport may replace it later. Calls that DefaultSupport does not
 * override run the inherited DefaultModuleSupport code.
 */
package com.jalsalia.vshhc.base.support;

import android.content.Context;

public class FLowerSupport {

	private static DefaultSupport mSupport;
	//默认设置
	static {
		setSupport(new DefaultSupport());
	}
	
	/**
	 * Null is ignored, so the held support never becomes null and the forwarding methods keep
	 * using the previous instance.
	 */
	public static void setSupport(DefaultSupport support) {
		if (support != null) {
			synchronized (FLowerSupport.class) {
				mSupport = support;
			}
		}
	}
	
	public static void showProductDetail(Context context, String productId) {
		mSupport.showProductDetail(context, productId);
	}
	
	public static void goHome(Context context) {
		mSupport.goHome(context);
	}
	
	public static void showProgress(Context context) {
		mSupport.showProgress(context);
	}
	
	public static void hideProgress(Context context) {
		mSupport.hideProgress(context);
	}

	public static void showTip(Context context, String info) {
		mSupport.showTip(context, info);
	}

	public static void showError(Context context, String error) {
		mSupport.showError(context, error);
	}
	
	public static String getDeviceToken() {
		return mSupport.getDeviceToken();
	}
	
	public static String getWarehouse() {
		return mSupport.getWarehouse();
	}
	
	public static String getVipChannel() {
		return mSupport.getVipChannel();
	}
	
	public static String getSource() {
		return mSupport.getSource();
	}
	
	public static void onPaySuccess(Context context) {
		mSupport.onPaySuccess(context);
	}
	
	public static void onPayFailed(Context context) {
		mSupport.onPayFailed(context);
	}
	
	public static void goResetCity(Context context) {
		mSupport.goResetCity(context);
	}
	
	public static void backPersonalCenter(Context context) {
		mSupport.backPersonalCenter(context);
	}
	
}
