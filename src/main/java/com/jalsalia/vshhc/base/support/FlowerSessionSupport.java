/*
 * Shows and hides the shared SimpleProgressDialog for the session module; dismiss takes no
 * context, so the context passed to hideProgress plays no part.
 */
package com.jalsalia.vshhc.base.support;

import android.content.Context;

import com.synerel.sdk.custom.DefaultSessionSupport;
import com.jalsalia.vshhc.base.widget.SimpleProgressDialog;

public class FlowerSessionSupport extends DefaultSessionSupport {

	@Override
	public void showProgress(Context context) {
		SimpleProgressDialog.show(context);
	}
	
	@Override
	public void hideProgress(Context context) {
		SimpleProgressDialog.dismiss();
	}
}
