/*
 * Backs the SDK's UI callbacks with app pieces: the shared progress dialog, toasts for tips and
 * errors, AppConfig for the warehouse, and MainActivity for going home.
 */
package com.jalsalia.vshhc.base.support;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.custom.DefaultSDKSupport;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.widget.SimpleProgressDialog;
import com.jalsalia.vshhc.sale.activity.MainActivity;

public class FlowerSDKSupport extends DefaultSDKSupport {
	@Override
	public void showProgress(Context context) {
		SimpleProgressDialog.show(context);
	}
	
	@Override
	public void hideProgress(Context context) {
		SimpleProgressDialog.dismiss();
	}
	
	@Override
	public void showTip(Context context, String info) {
		ToastUtils.showToast(info);
	}

	@Override
	public void showError(Context context, String error) {
		ToastUtils.showToast(error);
	}
	
	@Override
	public String getWarehouse() {
		return AppConfig.getWareHouse();
	}
	
	@Override
	public void goHome(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity in the task forward and finishes the
		// activities above it; unlike the cart and pay versions, there is no null check on the
		// context here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
