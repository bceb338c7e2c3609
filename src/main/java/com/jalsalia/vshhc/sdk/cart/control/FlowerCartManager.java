/*
 * Cart manager that uses the shortest special-product countdown for the remaining time when such
 * countdowns exist, and the base calculation otherwise.
 */
package com.jalsalia.vshhc.sdk.cart.control;

import android.os.SystemClock;

import com.synerel.sdk.cart.control.CartManager;
import com.synerel.sdk.cart.model.entity.cart.CountDownTimeInfo;
import com.synerel.sdk.cart.model.result.CartInfo;

public class FlowerCartManager extends CartManager {

	@Override
	public long getRemainingTime() {
		CartInfo cartInfo = getCartInfo();
		if (cartInfo != null
				&& cartInfo.specialProductCountDownTime != null
				&& cartInfo.specialProductCountDownTime.size() > 0) {
			// shortest countdown (in seconds) among the special products
			int dt = Integer.MAX_VALUE;
			for (CountDownTimeInfo c: cartInfo.specialProductCountDownTime) {
				dt = Math.min(c.relativeCountDownTime, dt);
			}
			// Seconds are converted to milliseconds as a long. The time elapsed since
			// mRemainingTimeUpdateTimeMillis on the elapsedRealtime clock is subtracted, with a
			// floor of zero. For example, a shortest countdown of 30 s with 5000 ms elapsed gives
			// 25000.
			return Math.max(0L, 1000L * dt - (SystemClock.elapsedRealtime() - mRemainingTimeUpdateTimeMillis));
		} else {
			return super.getRemainingTime();
		}
	}
}
