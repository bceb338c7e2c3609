package com.ralvevo.jalsalia.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

import com.prisavia.jalsalia.pay.alipay.BaseHelper;
import com.ralvevo.jalsalia.util.AlipayUtils;

/**
 * Checks that the Alipay secure payment service (a separate app on the device) is installed; when it
 * is missing it says so and the payment is not started (the order stays unpaid).
 */
public class MobileSecurePayHelper {

	private final Context context;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}

	/**
	 * @return true when the secure payment service is installed
	 */
	public boolean detectMobile_sp(AlipayUtils.PayCallBack callBack) {
		try {
			context.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// not installed
		}
		BaseHelper.showDialog(context, "未安装支付宝安全支付服务");
		if (callBack != null) {
			callBack.clearBag();
		}
		return false;
	}
}
