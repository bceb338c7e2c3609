/*
 * Adapts the cart module's callbacks to app screens. Progress goes to the shared dialog, and going
 * home, pay success and city reset each open an activity. The warehouse comes from AppConfig, and
 * a product link opens the good detail page.
 */
package com.jalsalia.vshhc.base.support;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.custom.DefaultCartSupport;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.widget.SimpleProgressDialog;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sale.activity.WarePopActivity;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sdk.pay.activity.PaySuccessActivity;

public class FlowerCartSupport extends DefaultCartSupport {

	@Override
	public void showProgress(Context context) {
		SimpleProgressDialog.show(context);
	}
	
	@Override
	public void hideProgress(Context context) {
		SimpleProgressDialog.dismiss();
	}
	
	@Override
	public void goHome(Context context) {
		// 返回首页
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			context.startActivity(intent);
		}
	}
	
	@Override
	public String getWarehouse() {
		return AppConfig.getWareHouse();
	}
	
	@Override
	public void onPaySuccess(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PaySuccessActivity.class);
		// NEW_TASK lets the activity start even when the context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	public void goResetCity(Context context) {
		Intent intent = new Intent(context, WarePopActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	public void showProductDetail(Context context, String productId) {
		// Only productId is filled in; the detail page is opened with the cart as its source page
		// and the add-cart event.
		GoodList good = new GoodList();
		good.productId = productId;
		MineController.gotoGoodDetailPage(context, good, null,
				MineController.PAGE_FROM_GOOD_CART, null, null, false, false, CpBaseDefine.EVENT_ADD_CART);
	}
}
