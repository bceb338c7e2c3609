/*
 * Answers the address list's delete question: the dialog always closes, and only the positive
 * button starts the delete request for this address id.
 */
package com.prisavia.jalsalia.activity;

import android.content.DialogInterface;

/**
 * "OK" in the address list's delete question: deletes the address.
 */
public class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	private final AddressActivity activity;
	private final String addressId;

	public ConfirmDeleteListener(AddressActivity activity, String addressId) {
		this.activity = activity;
		this.addressId = addressId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Negative or neutral buttons only close the dialog.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.async(activity.deleteRequestCode, addressId);
		}
	}
}
