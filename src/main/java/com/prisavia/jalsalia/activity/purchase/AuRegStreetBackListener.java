package com.prisavia.jalsalia.activity.purchase;

import android.content.DialogInterface;

/**
 * The back button of the new address form's street picker: closes it, leaving the choice as it was.
 */
public class AuRegStreetBackListener implements DialogInterface.OnClickListener {

	private final AddressAuRegActivity activity;

	public AuRegStreetBackListener(AddressAuRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
