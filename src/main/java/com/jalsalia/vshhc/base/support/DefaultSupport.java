/*
 * Supplies the app's own progress and message UI to the module hooks: progress uses the shared
 * SimpleProgressDialog, and tips and errors both become toasts.
 */
package com.jalsalia.vshhc.base.support;

import android.content.Context;

import com.synerel.sdk.custom.DefaultModuleSupport;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.widget.SimpleProgressDialog;

public class DefaultSupport extends DefaultModuleSupport {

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
		// The context is not used; ToastUtils gets only the text.
		ToastUtils.showToast(info);
	}

	@Override
	public void showError(Context context, String error) {
		ToastUtils.showToast(error);
	}

}
