package com.prisavia.jalsalia.activity.purchase;

import android.app.Dialog;
import android.view.View;

/**
 * "Cancel" in the temporary user's set-password dialog: logs out without a password.
 */
public class SetPasswordCancelListener implements View.OnClickListener {

	private final AccoutView view;
	private final Dialog dialog;

	public SetPasswordCancelListener(AccoutView view, Dialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		view.logout();
		view.handler.sendEmptyMessage(0);
	}
}
