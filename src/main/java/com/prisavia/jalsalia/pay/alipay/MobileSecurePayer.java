package com.prisavia.jalsalia.pay.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the payer that hands an order to the Alipay app's secure payment service. That
 * service can't be had here, so no payment is started: pay answers false and the order stays
 * unpaid (AlipayAppTask then reports the failure).
 */
public class MobileSecurePayer {

	/**
	 * @return true when the payment was handed on (its result then comes to the handler as
	 *         message "what"); here always false
	 */
	public boolean pay(String orderInfo, Handler callback, int what, Activity activity, int aliPayType) {
		return false;
	}

	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		return false;
	}
}
