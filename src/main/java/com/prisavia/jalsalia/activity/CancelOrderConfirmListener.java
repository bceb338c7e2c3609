/*
 * Serves every button of the cancel dialog: the dialog closes on any button, and only the positive
 * one shows a progress dialog and passes 456 to the activity's async.
 */
package com.prisavia.jalsalia.activity;

import android.content.DialogInterface;

import com.ralvevo.jalsalia.view.SimpleProgressDialog;

/**
 * "OK" in the order's cancel question: cancels the order (task 456).
 */
public class CancelOrderConfirmListener implements DialogInterface.OnClickListener {

	private final OrderDetailActivity activity;

	public CancelOrderConfirmListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			SimpleProgressDialog.show(activity);
			activity.async(456);
		}
	}
}
