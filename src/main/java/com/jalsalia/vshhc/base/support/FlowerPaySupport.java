/*
 * Connects the pay module's progress callbacks to the shared SimpleProgressDialog and its home
 * callback to MainActivity.
 */
package com.jalsalia.vshhc.base.support;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.custom.DefaultPaySupport;
import com.jalsalia.vshhc.base.widget.SimpleProgressDialog;
import com.jalsalia.vshhc.sale.activity.MainActivity;

public class FlowerPaySupport extends DefaultPaySupport {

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
}
