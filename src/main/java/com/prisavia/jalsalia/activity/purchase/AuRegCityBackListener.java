package com.prisavia.jalsalia.activity.purchase;

import android.content.DialogInterface;

/**
 * The back button of the new address form's city picker: closes it, leaving the choice as it was.
 */
public class AuRegCityBackListener implements DialogInterface.OnClickListener {

	private final AddressAuRegActivity activity;

	public AuRegCityBackListener(AddressAuRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
