/*
 * Dismisses the customer service dialog; no number is dialled and nothing else on the user page
 * changes.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.content.DialogInterface;

/**
 * "Cancel" in the customer service dialog: closes it.
 */
public class ServicePhoneCancelListener implements DialogInterface.OnClickListener {

	private final AccoutView view;

	public ServicePhoneCancelListener(AccoutView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
