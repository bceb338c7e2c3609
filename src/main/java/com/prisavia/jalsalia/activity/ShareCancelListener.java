/*
 * Dismisses the share dialog it was built with when its view is clicked. Nothing else changes, so
 * no picture source is opened.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.view.View;

/**
 * "Cancel" in the share dialog: closes it.
 */
public class ShareCancelListener implements View.OnClickListener {

	private final ShareManagerActivity activity;
	private final Dialog dialog;

	public ShareCancelListener(ShareManagerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
