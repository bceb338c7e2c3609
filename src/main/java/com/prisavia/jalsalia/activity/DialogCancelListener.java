/*
 * Closes DateOfPurchase's current dialog when its cancel view is tapped.
 */
package com.prisavia.jalsalia.activity;

import android.view.View;

/**
 * Closes the presale list's dialog without changing anything.
 */
public class DialogCancelListener implements View.OnClickListener {

	private final DateOfPurchase activity;

	public DialogCancelListener(DateOfPurchase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no dialog set yet, a tap does nothing.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}
}
