/*
 * Closes the temporary user's dialog, then opens the password setting screen through the hosting
 * BaseActivity, passing "2".
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.prisavia.jalsalia.activity.base.BaseActivity;

/**
 * "Set password" in the temporary user's dialog: opens the password setting.
 */
public class SetPasswordOkListener implements View.OnClickListener {

	private final AccoutView view;
	private final Dialog dialog;

	public SetPasswordOkListener(AccoutView view, Dialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The clicked view's context must be a BaseActivity, because the next line casts it to
		// one.
		Intent intent = new Intent(v.getContext(), SettingPasswordActivity.class);
		((BaseActivity) v.getContext()).showActivity(intent, new Object[] { "2" });
	}
}
