/*
 * Declares three coupon entry operations; each takes only an Android Context and returns nothing.
 */
package com.synerel.sdk.vippms.control;

import android.content.Context;

public interface ICouponFlow {

	void enterCoupon(Context context);

	void enterSelectCoupon(Context context);

	void enterActivateCoupon(Context context);
}
