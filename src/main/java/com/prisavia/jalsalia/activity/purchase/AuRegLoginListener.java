package com.prisavia.jalsalia.activity.purchase;

import android.app.Dialog;
import android.view.View;

/**
 * "Log in now" in the new address form's registered-number dialog: opens the login with that number.
 */
public class AuRegLoginListener implements View.OnClickListener {

	private final AddressAuRegActivity activity;
	private final Dialog dialog;

	public AuRegLoginListener(AddressAuRegActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.goToLogin();
	}
}
