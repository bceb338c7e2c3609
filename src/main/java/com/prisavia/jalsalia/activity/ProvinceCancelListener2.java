package com.prisavia.jalsalia.activity;

import android.content.DialogInterface;

/**
 * The back button of the province picker: closes it, leaving the choice as it was.
 */
public class ProvinceCancelListener2 implements DialogInterface.OnClickListener {

	private final AddressRenewActivity activity;

	public ProvinceCancelListener2(AddressRenewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
