/*
 * Dismisses DateOfVipclub's dialog when clicked. If no dialog is set the click does nothing.
 */
package com.prisavia.jalsalia.activity;

import android.view.View;

/**
 * Closes DateOfVipclub's subscribe dialog without changing anything.
 */
public class VipclubCancelClickListener implements View.OnClickListener {

	private final DateOfVipclub activity;

	public VipclubCancelClickListener(DateOfVipclub activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}
}
