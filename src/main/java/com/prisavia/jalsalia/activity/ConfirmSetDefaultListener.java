package com.prisavia.jalsalia.activity;

import android.content.DialogInterface;

/**
 * The answer to the address list's default-address question: closes the question.
 */
public class ConfirmSetDefaultListener implements DialogInterface.OnClickListener {

	private final AddressActivity activity;

	public ConfirmSetDefaultListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
