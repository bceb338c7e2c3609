package com.prisavia.jalsalia.activity.purchase;

import android.app.Dialog;
import android.view.View;

/**
 * "Cancel" in the new address form's registered-number dialog: closes it.
 */
public class AuRegLoginCancelListener implements View.OnClickListener {

	private final AddressAuRegActivity activity;
	private final Dialog dialog;

	public AuRegLoginCancelListener(AddressAuRegActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
