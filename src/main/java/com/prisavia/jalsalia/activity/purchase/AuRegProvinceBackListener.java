package com.prisavia.jalsalia.activity.purchase;

import android.content.DialogInterface;

/**
 * The back button of the new address form's province picker: closes it, leaving the choice as it was.
 */
public class AuRegProvinceBackListener implements DialogInterface.OnClickListener {

	private final AddressAuRegActivity activity;

	public AuRegProvinceBackListener(AddressAuRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
