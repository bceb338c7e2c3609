/*
 * Implements IReturnFlow by starting one activity per step, passing on the return way, the order
 * sn or the extra data where a step takes one.
 */
package com.synerel.sdk.returngoods.control;

import android.content.Context;

import com.synerel.sdk.returngoods.ui.activity.ReturnApplyActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnDetailActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnExplainActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnMoneyActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnSuccessActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnVisitInputInfoActivity;

public class ReturnFlow implements IReturnFlow {

	@Override
	public void showReturnApply(Context context) {
		ReturnApplyActivity.startMe(context);
	}

	@Override
	public void showReturnExplain(Context context) {
		ReturnExplainActivity.startMe(context);
	}

	@Override
	public void showReturnSuccess(Context context,int returnWay) {
		ReturnSuccessActivity.startMe(context,returnWay);
	}
	
	@Override
	public void showReturnInfo(Context context, String orderSn) {
		ReturnDetailActivity.startMe(context, orderSn);
	}

	@Override
	public void showReturnMoneyInfo(Context context, String orderSn) {
		ReturnMoneyActivity.startMe(context, orderSn);
	}

	@Override
	public void showReturnVisitInput(Context context,Object exitData) {
		// exitData must be a ReturnVisitInputInfoActivity.IntentExtra; any other type throws
		// ClassCastException, while null passes the cast.
		ReturnVisitInputInfoActivity.startMe(context,(ReturnVisitInputInfoActivity.IntentExtra)exitData);
	}

}
