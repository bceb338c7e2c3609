package com.ralvevo.jalsalia.alipay;

import android.content.Context;

import com.prisavia.jalsalia.pay.alipay.BaseHelper;
import com.ralvevo.jalsalia.util.AlipayUtils;

/**
 * Stand-in for the check that the Alipay secure payment service (a separate app on the device) is
 * installed. That service can't be had here: the check always finds it missing, says so, and the
 * payment is not started (the order stays unpaid).
 */
public class MobileSecurePayHelper {

	private final Context context;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}

	/**
	 * @return true when the secure payment service is installed; here always false
	 */
	public boolean detectMobile_sp(AlipayUtils.PayCallBack callBack) {
		BaseHelper.showDialog(context, "未安装支付宝安全支付服务");
		if (callBack != null) {
			callBack.clearBag();
		}
		return false;
	}
}
