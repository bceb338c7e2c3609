/*
 * Declares the screens of the return flow, each opened from a Context; ReturnFlow implements each
 * one by starting an activity.
 */
package com.synerel.sdk.returngoods.control;

import android.content.Context;

public interface IReturnFlow {

	void showReturnApply(Context context);

	void showReturnExplain(Context context);

	void showReturnSuccess(Context context, int returnWay);

	void showReturnInfo(Context context, String orderSn);

	void showReturnMoneyInfo(Context context, String orderSn);

	void showReturnVisitInput(Context context, Object exitData);
}
