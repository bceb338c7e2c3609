/*
 * Closes DateOfJalsalia's subscribe dialog when its cancel view is tapped, leaving subscriptions
 * unchanged.
 */
package com.prisavia.jalsalia.activity;

import android.view.View;

/**
 * Closes DateOfJalsalia's subscribe dialog without changing anything.
 */
public class JalsaliaCancelClickListener implements View.OnClickListener {

	private final DateOfJalsalia activity;

	public JalsaliaCancelClickListener(DateOfJalsalia activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Skips the dismiss when no dialog exists yet.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}
}
